package com.drabetro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drabetro.model.MessageItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored push messages. state 1 is unread, 0 read; pushes carry no user, so their user_id is 0.
 */
public class MessageDBHelper extends DatabaseHelper {

	public MessageDBHelper(Context context) {
		super(context);
	}

	/** Whether the message with this id is already stored. */
	public boolean hasMessage(int id) {
		return hasRow("messages", "id=?", String.valueOf(id));
	}

	public void insertMessage(MessageItem m) {
		ContentValues v = new ContentValues();
		v.put("id", m.getId());
		v.put("user_id", 0);
		v.put("contentid", m.getContentId());
		v.put("modelid", m.getModelId());
		v.put("title", m.getTitle());
		v.put("content", m.getContent());
		v.put("state", m.getState());
		v.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		getWritableDatabase().insert("messages", null, v);
	}

	/** The user's messages, read ones for isRead 1, unread ones otherwise; newest first. */
	public List<MessageItem> getMessages(int userId, int isRead) throws JSONException {
		List<MessageItem> list = new ArrayList<MessageItem>();
		Cursor c = getReadableDatabase().query("messages", null, "user_id=? AND state=?",
				new String[] { String.valueOf(userId), isRead == 1 ? "0" : "1" }, null, null,
				"rowid DESC");
		try {
			while (c.moveToNext()) {
				JSONObject o = new JSONObject();
				for (String col : new String[] { "id", "contentid", "modelid", "state" })
					o.put(col, c.getInt(c.getColumnIndex(col)));
				o.put("title", c.getString(c.getColumnIndex("title")));
				o.put("content", c.getString(c.getColumnIndex("content")));
				list.add(new MessageItem(o));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public boolean deleteMessage(int msgId, int userId) {
		return getWritableDatabase().delete("messages", "id=? AND user_id=?",
				new String[] { String.valueOf(msgId), String.valueOf(userId) }) > 0;
	}

	/**
	 * Sets the read state (1 read, 0 unread) of the messages that open contentId; true when one
	 * was stored.
	 */
	public boolean markRead(int isRead, int contentId) {
		ContentValues v = new ContentValues();
		v.put("state", isRead == 1 ? 0 : 1);
		return getWritableDatabase().update("messages", v, "contentid=?",
				new String[] { String.valueOf(contentId) }) > 0;
	}
}
