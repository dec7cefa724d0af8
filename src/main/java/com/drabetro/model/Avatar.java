package com.drabetro.model;

import org.json.JSONObject;

/**
 * 上传头像的返回。
 */
public class Avatar {

	public Avatar(JSONObject json) {
	}
}
