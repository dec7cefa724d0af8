/*
 * Parses one Weibo post: the comment fields through WeiboComment, then its pictures, counts, video
 * and, when present, the reposted post. The repost is built by this same constructor, so a repost
 * inside it is parsed the same way. getRetweet is null for a post with no "retweet" object.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一条微博：评论的 id、content、time（秒）、user，加上 pics、reposts、comments、likes、视频 video 和
 * videothumb，转发的原微博 retweet（同样结构，可无）。
 */
public class WeiboDetail extends WeiboComment {

	private static final long serialVersionUID = 1L;

	private ArrayList<WeiboPic> pics = new ArrayList<WeiboPic>();
	private int repostCount;
	private int commentCount;
	private int likeCount;
	private String videoUrl;
	private String videoThumbUrl;
	private WeiboDetail retweet;

	public WeiboDetail(JSONObject json) {
		super(json);
		JSONArray array = json.optJSONArray("pics");
		// A missing or non-array "pics" leaves the picture list empty.
		for (int i = 0, l = array == null ? 0 : array.length(); i < l; i++) {
			pics.add(new WeiboPic(array.optJSONObject(i)));
		}
		// A missing count reads as 0.
		repostCount = json.optInt("reposts");
		commentCount = json.optInt("comments");
		likeCount = json.optInt("likes");
		videoUrl = json.optString("video");
		videoThumbUrl = json.optString("videothumb");
		JSONObject r = json.optJSONObject("retweet");
		// retweet stays null when the key is absent or not an object, so callers must check it
		// before use.
		if (r != null)
			retweet = new WeiboDetail(r);
	}

	public ArrayList<WeiboPic> getPics() {
		return pics;
	}

	public int getRepostCount() {
		return repostCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoThumbUrl() {
		return videoThumbUrl;
	}

	public WeiboDetail getRetweet() {
		return retweet;
	}
}
