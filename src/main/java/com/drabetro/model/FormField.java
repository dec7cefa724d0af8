/*
 * Immutable form entry: a key and value plus an optional second pair, all set once in the
 * constructor, with no setters.
 */
package com.drabetro.model;

/**
 * 表单的一项（报名、调查答案）；extraKey/extraValue 为附加输入，如“其他”选项的文字。
 */
public class FormField {

	private String key;
	private String value;
	private String extraKey;
	private String extraValue;

	public FormField(String key, String value, String extraKey, String extraValue) {
		this.key = key;
		this.value = value;
		this.extraKey = extraKey;
		this.extraValue = extraValue;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getExtraKey() {
		return extraKey;
	}

	public String getExtraValue() {
		return extraValue;
	}
}
