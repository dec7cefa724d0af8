package com.drabetro.model;

import org.json.JSONObject;

/**
 * 投票验证码。
 */
public class VoteSeccodeDetail {

	public VoteSeccodeDetail(JSONObject json) {
	}
}
