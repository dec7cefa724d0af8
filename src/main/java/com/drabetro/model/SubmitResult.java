/*
 * Reads the state flag and message of a submit answer; a missing key gives false or an empty
 * string.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 提交类接口的整个返回：state 和 message。
 */
public class SubmitResult {

	private boolean state;
	private String message;

	public SubmitResult(JSONObject json) {
		state = json.optBoolean("state");
		message = json.optString("message");
	}

	public boolean getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}
}
