package com.drabetro.model;

import org.json.JSONObject;

/**
 * 提交类接口的整个返回。
 */
public class SubmitResult {

	public SubmitResult(JSONObject json) {
	}
}
