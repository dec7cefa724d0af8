/*
 * ContentItem plus the content string of an article.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 文章详情：标题、原文地址 url 和正文 content（HTML）。
 */
public class ArticleDetail extends ContentItem {

	private static final long serialVersionUID = 1L;

	private String content;

	public ArticleDetail(JSONObject json) {
		// Passing "" leaves time empty unless the JSON has published.
		super(json, "");
		content = json.optString("content");
	}

	public String getContent() {
		return content;
	}
}
