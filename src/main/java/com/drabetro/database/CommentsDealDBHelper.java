package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.CommentItem;

/**
 * The comments the user has already acted on (supported or reported), by id.
 */
public class CommentsDealDBHelper extends DatabaseHelper {

	public CommentsDealDBHelper(Context context) {
		super(context);
	}

	public boolean exists(int id) {
		return hasRow("comments", "id=?", String.valueOf(id));
	}

	/** Stores the comment, replacing a stored one with its id; true when written. */
	public boolean saveComment(CommentItem comment) {
		ContentValues v = new ContentValues();
		v.put("id", comment.getId());
		return getWritableDatabase().insertWithOnConflict("comments", null, v,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}
}
