/*
 * Reads a post author's name, avatar address and verified flag; a missing "verified" reads as 0,
 * which is not the verified value 1.
 */
package com.drabetro.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 微博用户：name、avatar，verified 为 1 时是认证用户。
 */
public class WeiboUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String avatarUrl;
	private int verified;

	public WeiboUser(JSONObject json) {
		name = json.optString("name");
		avatarUrl = json.optString("avatar");
		verified = json.optInt("verified");
	}

	public String getName() {
		return name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getVerified() {
		return verified;
	}
}
