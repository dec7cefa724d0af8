/*
 * Opens the app's single SQLite file at version 1 and creates all its tables on first open:
 * refresh state, columns, cached news and read marks, slides, acted-on comments, push messages and
 * favourites. Each subclass wraps the same file and adds its own queries. hasRow is the shared
 * existence check they use.
 */
package com.drabetro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database file with all its tables; each DB helper is one of these.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String NAME = "drabetro.db";

	public DatabaseHelper(Context context) {
		// A null factory gives default cursors. Version 1 means onUpgrade runs only once this
		// number is raised.
		super(context, NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets each statement run again without error on a file that already has the
		// table.
		db.execSQL("CREATE TABLE IF NOT EXISTS refresh_info (id INTEGER NOT NULL, refresh_key TEXT NOT NULL DEFAULT '',"
				+ " time TEXT, page INTEGER, has_more INTEGER, has_more_first INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS columns (catid INTEGER PRIMARY KEY, parentid INTEGER, name TEXT,"
				+ " sort INTEGER, localsort INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS news (contentid INTEGER, catid INTEGER, format TEXT, modelid INTEGER,"
				+ " title TEXT, summary TEXT, thumb TEXT, source TEXT, url TEXT, time TEXT)");
		// The primary key lets each contentid be marked read only once.
		db.execSQL("CREATE TABLE IF NOT EXISTS news_read (contentid INTEGER PRIMARY KEY)");
		db.execSQL("CREATE TABLE IF NOT EXISTS slides (catid INTEGER, contentid INTEGER, modelid INTEGER, title TEXT,"
				+ " image TEXT, url TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS comments (id INTEGER PRIMARY KEY, topicid INTEGER, name TEXT,"
				+ " content TEXT, time TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY, user_id INTEGER, contentid INTEGER,"
				+ " modelid INTEGER, title TEXT, content TEXT, state INTEGER, isread INTEGER DEFAULT 0,"
				+ " time TEXT)");
		// AUTOINCREMENT ids grow with each insert, which lets favourites be ordered by age.
		db.execSQL("CREATE TABLE IF NOT EXISTS favs (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER,"
				+ " regionid INTEGER, contentid INTEGER, modelid INTEGER, title TEXT, url TEXT, time TEXT)");
	}

	/**
	 * Does nothing, so raising the version alters no existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Whether the table holds a row that matches the selection. */
	protected boolean hasRow(String table, String selection, String... args) {
		Cursor c = getReadableDatabase().query(table, null, selection, args, null, null, null);
		try {
			// moveToFirst is true when at least one row matches. The cursor is closed in both
			// cases.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}
}
