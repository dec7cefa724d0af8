/*
 * Reads one user's favourites for one region from the favs table, turning each row into a FavItem
 * of content id, model id and title.
 */
package com.drabetro.database;

import android.content.Context;
import android.database.Cursor;

import com.drabetro.model.FavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites per page (region).
 */
public class FavDBHelper extends DatabaseHelper {

	public FavDBHelper(Context context) {
		super(context);
	}

	/** sort "asc" lists the oldest first, anything else the newest first. */
	public List<FavItem> getFavList(int userId, int regionId, String sort) {
		List<FavItem> list = new ArrayList<FavItem>();
		Cursor c = getReadableDatabase().query("favs", null, "userid=? AND regionid=?",
				new String[] { String.valueOf(userId), String.valueOf(regionId) }, null, null,
				"asc".equalsIgnoreCase(sort) ? "id ASC" : "id DESC");
		try {
			while (c.moveToNext()) {
				list.add(new FavItem(c.getInt(c.getColumnIndex("contentid")),
						c.getInt(c.getColumnIndex("modelid")), c.getString(c.getColumnIndex("title"))));
			}
		} finally {
			// Closed in finally, so a failing row read does not leak the cursor.
			c.close();
		}
		return list;
	}
}
