/*
 * Empty abstract base that puts Serializable list entries under one type.
 */
package com.drabetro.model;

import java.io.Serializable;

/**
 * 列表中的一项：新闻、视频、专题、活动、评论，或微博的一页请求结果。
 */
public abstract class ListItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
