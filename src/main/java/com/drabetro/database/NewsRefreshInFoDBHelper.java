/*
 * Stores NewsRefreshInfo in the table refresh_info, keyed by id and refresh_key. Readers get a
 * filled-in info or a default one. Writers must choose insert or update themselves, for example
 * through existsByKey, since update changes only a row that already exists and insert always adds
 * one. The private helpers turn a null key into "" so that every path matches the same rows.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drabetro.model.NewsRefreshInfo;

/**
 * Refresh info of the lists: one row per list id, or per list id and key.
 */
public class NewsRefreshInFoDBHelper extends DatabaseHelper {

	public NewsRefreshInFoDBHelper(Context context) {
		super(context);
	}

	/** The row of the id (without key); an empty info with that id when there is none. */
	public NewsRefreshInfo getRefreshInfo(int id) {
		return getRefreshInfoByKey(id, "");
	}

	public NewsRefreshInfo getRefreshInfoByKey(int id, String key) {
		// When no row matches, the returned info keeps its defaults: time "", page 0 and both
		// flags false, with the given id and key. Example: getRefreshInfo(5) queries with the args
		// {"5", ""}.
		NewsRefreshInfo info = new NewsRefreshInfo();
		info.setId(id);
		info.setKey(key);
		Cursor c = getReadableDatabase().query("refresh_info", null, "id=? AND refresh_key=?",
				args(id, key), null, null, null);
		try {
			if (c.moveToFirst()) {
				info.setTime(c.getString(c.getColumnIndex("time")));
				info.setPage(c.getInt(c.getColumnIndex("page")));
				// Flags are stored as 1 or 0; any other stored value reads back as false.
				info.setHasMore(c.getInt(c.getColumnIndex("has_more")) == 1);
				info.setHasMoreOnFirstPage(c.getInt(c.getColumnIndex("has_more_first")) == 1);
			}
		} finally {
			c.close();
		}
		return info;
	}

	public boolean exists(int id) {
		return existsByKey(id, "");
	}

	public boolean existsByKey(int id, String key) {
		return hasRow("refresh_info", "id=? AND refresh_key=?", args(id, key));
	}

	public void insert(NewsRefreshInfo info) {
		ContentValues v = values(info);
		// values leaves out id and key, so insert adds them here while update leaves them
		// unchanged.
		v.put("id", info.getId());
		v.put("refresh_key", key(info.getKey()));
		getWritableDatabase().insert("refresh_info", null, v);
	}

	public void update(NewsRefreshInfo info) {
		getWritableDatabase().update("refresh_info", values(info), "id=? AND refresh_key=?",
				args(info.getId(), info.getKey()));
	}

	private static ContentValues values(NewsRefreshInfo info) {
		ContentValues v = new ContentValues();
		v.put("time", info.getTime());
		v.put("page", info.getPage());
		// hasNextPage goes to has_more and hasMoreAfterRefresh to has_more_first, the same columns
		// getRefreshInfoByKey reads back.
		v.put("has_more", info.hasNextPage() ? 1 : 0);
		v.put("has_more_first", info.hasMoreAfterRefresh() ? 1 : 0);
		return v;
	}

	private static String key(String key) {
		// Null and "" therefore name the same row.
		return key == null ? "" : key;
	}

	private static String[] args(int id, String key) {
		return new String[] { String.valueOf(id), key(key) };
	}
}
