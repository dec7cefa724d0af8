/*
 * Holds one post picture's thumbnail and full-size addresses, read from "thumb" and "url" and
 * empty when missing.
 */
package com.drabetro.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 微博的一张图片：缩略图 thumb 和大图 url。
 */
public class WeiboPic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbUrl;
	private String url;

	public WeiboPic(JSONObject json) {
		thumbUrl = json.optString("thumb");
		url = json.optString("url");
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getUrl() {
		return url;
	}
}
