/*
 * Base comment type carrying only an int id, set once at construction.
 */
package com.drabetro.model;

/**
 * 一条评论，本地记录已顶/已举报时只用到 id。
 */
public class CommentItem extends ListItem {

	private static final long serialVersionUID = 1L;

	protected int id;

	public CommentItem(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
