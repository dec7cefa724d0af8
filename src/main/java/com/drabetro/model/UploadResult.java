/*
 * Reads the uploaded file's id from the "data" object of an upload answer; it is 0 when "data" or
 * its "id" is missing.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 上传文件的整个返回：{"state":true,"data":{"id":..}}。
 */
public class UploadResult {

	private int id;

	public UploadResult(JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		id = data == null ? 0 : data.optInt("id");
	}

	public int getId() {
		return id;
	}
}
