/*
 * Mutable bean that NewsRefreshInFoDBHelper stores field for field. A new instance has key "",
 * time "", page 0 and both flags false, and the helper returns exactly these values when no row
 * exists.
 */
package com.drabetro.model;

import java.io.Serializable;

/**
 * 一个列表的刷新信息：已加载到第几页、服务器时间、是否还有下一页。
 */
public class NewsRefreshInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String key = "";
	private String time = "";
	private int page;
	private boolean hasMore;
	private boolean hasMoreOnFirstPage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		// Accepts null; the helper stores and queries a null key as "".
		this.key = key;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/** 最近一次加载后是否还有下一页 */
	public boolean hasNextPage() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/** 刷新第一页后是否还有下一页 */
	public boolean hasMoreAfterRefresh() {
		return hasMoreOnFirstPage;
	}

	public void setHasMoreOnFirstPage(boolean hasMoreOnFirstPage) {
		this.hasMoreOnFirstPage = hasMoreOnFirstPage;
	}
}
