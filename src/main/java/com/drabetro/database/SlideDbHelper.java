/*
 * Caches category slides in the table slides and rebuilds them as SlideItem objects. saveSlides
 * writes all rows in one transaction, getSlides reads one catId in rowid order through a
 * JSONObject that SlideItem parses, and deleteSlides clears a catId.
 */
package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.SlideItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached slides of each category.
 */
public class SlideDbHelper extends DatabaseHelper {

	public SlideDbHelper(Context context) {
		super(context);
	}

	public void saveSlides(List<SlideItem> slides) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (SlideItem s : slides) {
				ContentValues v = new ContentValues();
				// Unlike NewsDBHelper, each row's catid comes from the slide itself.
				v.put("catid", s.getCatId());
				v.put("contentid", s.getContentId());
				v.put("modelid", s.getModelId());
				v.put("title", s.getTitle());
				// The image column holds getImagePath, which is the thumb field; getSlides puts it
				// back under thumb, so the value survives the round trip.
				v.put("image", s.getImagePath());
				v.put("url", s.getUrl());
				// A failed row makes insert return -1 rather than throw, so the other rows are
				// still committed.
				db.insert("slides", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<SlideItem> getSlides(int catId) throws JSONException {
		List<SlideItem> list = new ArrayList<SlideItem>();
		Cursor c = getReadableDatabase().query("slides", null, "catid=?",
				new String[] { String.valueOf(catId) }, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				JSONObject o = new JSONObject().put("contentid", c.getInt(c.getColumnIndex("contentid")))
						.put("modelid", c.getInt(c.getColumnIndex("modelid")))
						.put("title", c.getString(c.getColumnIndex("title")))
						.put("thumb", c.getString(c.getColumnIndex("image")))
						.put("url", c.getString(c.getColumnIndex("url")));
				// catId comes from the argument, and no published key is set, so every rebuilt
				// slide's time is "".
				list.add(new SlideItem(o, catId));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteSlides(int catId) {
		getWritableDatabase().delete("slides", "catid=?", new String[] { String.valueOf(catId) });
	}
}
