/*
 * One object serves two kinds of entry. The category accessors and the classification accessors
 * read and write the same id and name fields, so setClassifyId also changes what getId and
 * getCatId return.
 */
package com.drabetro.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 栏目（catid、name），或图片/视频分类（classifyid、classname、sort）：id 与 name 共用。
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int sort;

	public Category() {
	}

	/** index: 栏目在返回列表中的位置，作为排序 */
	public Category(JSONObject json, int index) {
		id = json.optString("catid");
		name = json.optString("name");
		sort = index;
	}

	public String getId() {
		return id;
	}

	public int getCatId() {
		// Parses id: "12" gives 12, while a null or non-numeric id such as "abc" makes parseInt
		// throw NumberFormatException and gives 0.
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getName() {
		return name;
	}

	public String getClassifyId() {
		return id;
	}

	public void setClassifyId(String classifyId) {
		id = classifyId;
	}

	public String getClassName() {
		return name;
	}

	public void setClassName(String className) {
		name = className;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
