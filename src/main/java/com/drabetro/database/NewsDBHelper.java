/*
 * Caches news list rows in the SQLite table news and turns them back into ContentItem objects.
 * saveNews writes a whole batch in one transaction, deleteNews clears one catId, and getNews
 * rebuilds each item by copying its columns into a JSONObject that the ContentItem constructor
 * then parses.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.ContentItem;
import com.drabetro.model.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached news rows of each list (category id), in the order they were saved.
 */
public class NewsDBHelper extends DatabaseHelper {

	public NewsDBHelper(Context context) {
		super(context);
	}

	/** format: the list's id or classify id as the caller names it. */
	public void saveNews(List<ListItem> list, int catId, String format) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (ListItem l : list) {
				// Every element must be a ContentItem, or the cast throws ClassCastException; the
				// transaction then ends without being marked successful, so none of the batch is
				// kept.
				ContentItem item = (ContentItem) l;
				ContentValues v = new ContentValues();
				v.put("contentid", item.getContentId());
				// catid comes from the argument, not from the item, so the rows are filed under
				// the list the caller names.
				v.put("catid", catId);
				v.put("format", format);
				v.put("modelid", item.getModelId());
				v.put("title", item.getTitle());
				v.put("summary", item.getSummary());
				v.put("thumb", item.getThumbnail());
				v.put("source", item.getSource());
				v.put("url", item.getUrl());
				v.put("time", item.getTime());
				// insert returns -1 instead of throwing when a row fails, so that row is skipped
				// and the others are still committed.
				db.insert("news", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Removes the rows of a list. */
	public void deleteNews(int catId) {
		getWritableDatabase().delete("news", "catid=?", new String[] { String.valueOf(catId) });
	}

	public List<ContentItem> getNews(int catId) {
		List<ContentItem> list = new ArrayList<ContentItem>();
		Cursor c = getReadableDatabase().query("news", null, "catid=?",
				new String[] { String.valueOf(catId) }, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				JSONObject o = new JSONObject();
				// Every value is read as a string; ContentItem's optInt coerces numeric strings
				// such as "42" back to int, and a NULL column makes put remove the key, so
				// optString then yields "".
				for (String col : new String[] { "contentid", "modelid", "title", "summary", "thumb",
						"source", "url" })
					o.put(col, c.getString(c.getColumnIndex(col)));
				// The time column goes in as published, which ContentItem prefers over its
				// fallback; when time is NULL the key is absent and the "" passed below becomes
				// the time.
				o.put("published", c.getString(c.getColumnIndex("time")));
				// The catId argument fills catId because no catid column is copied into the JSON;
				// the format column is not read back.
				list.add(new ContentItem(o, catId, ""));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}
}
