/*
 * Reads and updates the columns table. getColumns turns each row under a parent id into a
 * JSONObject holding catid and name, and passes it with localsort to the Category constructor.
 * updateSort writes a new localsort for one catid.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drabetro.model.Category;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The news columns (categories) under a parent id, with the user's local order.
 */
public class ColumnDBHelper extends DatabaseHelper {

	public ColumnDBHelper(Context context) {
		super(context);
	}

	/**
	 * orderby is used as the ORDER BY clause as given (null for the database's own order).
	 * parentId is bound as a selection argument.
	 */
	public List<Category> getColumns(String orderby, int parentId) throws Exception {
		List<Category> list = new ArrayList<Category>();
		Cursor c = getReadableDatabase().query("columns", null, "parentid=?",
				new String[] { String.valueOf(parentId) }, null, null, orderby);
		try {
			while (c.moveToNext()) {
				JSONObject o = new JSONObject().put("catid", c.getInt(c.getColumnIndex("catid")))
						.put("name", c.getString(c.getColumnIndex("name")));
				// Only catid and name go into the JSON; the server sort column is not read here.
				list.add(new Category(o, c.getInt(c.getColumnIndex("localsort"))));
			}
		} finally {
			// Closing in finally keeps the cursor from leaking when a JSON or constructor call
			// throws.
			c.close();
		}
		return list;
	}

	public void updateSort(int catId, int localSort) {
		ContentValues v = new ContentValues();
		v.put("localsort", localSort);
		// A catid that matches no row updates nothing and raises no error; the affected row count
		// is discarded.
		getWritableDatabase().update("columns", v, "catid=?", new String[] { String.valueOf(catId) });
	}
}
