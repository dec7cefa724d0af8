/*
 * Records opened contents in the table news_read, one insert per contentid, and answers whether a
 * content is among them.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Which contents the user has opened (the list rows colour read titles).
 */
public class NewsDealDBHelper extends DatabaseHelper {

	public NewsDealDBHelper(Context context) {
		super(context);
	}

	public boolean isRead(int contentId) {
		return hasRow("news_read", "contentid=?", String.valueOf(contentId));
	}

	public void markRead(int contentId) {
		ContentValues v = new ContentValues();
		v.put("contentid", contentId);
		// CONFLICT_IGNORE drops an insert that breaks a table constraint without raising an error,
		// so a repeated call does not throw on such a row.
		getWritableDatabase().insertWithOnConflict("news_read", null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
