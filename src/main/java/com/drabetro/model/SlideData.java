/*
 * Turns each element of the data array into a SlideItem filed under the given catId; a missing
 * array gives an empty list.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个栏目的幻灯片，来自整个返回的 data 数组；title 为栏目名。
 */
public class SlideData {

	private List<SlideItem> slides = new ArrayList<SlideItem>();

	public SlideData(JSONObject result, int catId, String title) {
		JSONArray array = result.optJSONArray("data");
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			slides.add(new SlideItem(array.optJSONObject(i), catId));
		}
	}

	public List<SlideItem> getSlides() {
		return slides;
	}
}
