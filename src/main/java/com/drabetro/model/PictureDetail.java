/*
 * ContentItem plus the ordered list of pictures from the pictures array; a missing array leaves
 * the list empty.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组图片的详情：pictures 数组，每张有 url 和 description。
 */
public class PictureDetail extends ContentItem {

	private static final long serialVersionUID = 1L;

	private List<Picture> pictures = new ArrayList<Picture>();

	public PictureDetail(JSONObject json) {
		super(json, "");
		JSONArray array = json.optJSONArray("pictures");
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			JSONObject o = array.optJSONObject(i);
			// Example: [{"url":"a.jpg"}] gives one Picture with url "a.jpg" and description "".
			pictures.add(new Picture(o.optString("url"), o.optString("description")));
		}
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	public static class Picture implements Serializable {
		private static final long serialVersionUID = 1L;
		private String url;
		private String description;

		/**
		 * Package-private constructor, so Pictures are only created inside this package.
		 */
		Picture(String url, String description) {
			this.url = url;
			this.description = description;
		}

		public String getUrl() {
			return url;
		}

		public String getDescription() {
			return description;
		}
	}
}
