/*
 * Lists the comments of one post, identified by key, and loads pages of them through the
 * ApiClient. loadFirstPage requests comments with an empty id and cursor, while loadNextPage takes
 * both from the CommentRequest it is given; each wraps the single result in a new list. getView
 * recycles rows through a WeiboCommentViewHolder and fills in the avatar, name, verified badge,
 * time and content. Inside the content, links, #topics# and @names are colored.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.CommentRequest;
import com.drabetro.model.ListItem;
import com.drabetro.model.WeiboComment;
import com.drabetro.model.WeiboUser;
import com.drabetro.util.TimeFormatter;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboCommentAdapter extends ContentAdapter {

	/**
	 * Held by reference. getCount, getItem and getView all index this list, so every position
	 * passed in must be below its size.
	 */
	private List<WeiboComment> comments;
	Activity activity;
	ApiClient api;
	/**
	 * Passed unchanged as the first argument of every comment request.
	 */
	private String key;
	boolean hasMore = true;

	public WeiboCommentAdapter(String key, Activity activity,
			List<WeiboComment> comments) {
		this.comments = comments;
		this.activity = activity;
		api = DrabeTro.getApiClient();
		this.key = key;
	}

	public WeiboComment getComment(int position) {
		return comments.get(position);
	}

	@Override
	public List<ListItem> loadFirstPage(ListItem item) {
		List<ListItem> list = new ArrayList<ListItem>();
		list.add(api.getWeiboComments(key, "", ""));
		return list;
	}

	@Override
	public List<ListItem> loadNextPage(ListItem item) {
		// The cast throws ClassCastException if the item is not a CommentRequest.
		CommentRequest request = (CommentRequest) item;
		List<ListItem> list = new ArrayList<ListItem>();
		list.add(api.getWeiboComments(key, request.getId(),
				request.getCursor()));
		return list;
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return getComment(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WeiboComment comment = comments.get(position);
		WeiboUser user = comment.getUser();
		WeiboCommentViewHolder holder;
		if (convertView == null) {
			holder = new WeiboCommentViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					2130903119, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.status_item_avatar);
			holder.verifiedBadge = (ImageView) convertView
					.findViewById(R.id.status_item_verify_badge);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_textview);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.status_item_time_text);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.status_item_content);
			convertView.setTag(holder);
		} else {
			holder = (WeiboCommentViewHolder) convertView.getTag();
		}
		holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		CommonUtils.displayImage(CommonUtils.getImageLoader(), user.getAvatarUrl(), holder.avatar, CommonUtils.getDisplayOptions(2130837884));
		holder.nameView.setText(user.getName());
		// The badge shows only when the verified value is exactly 1. Background resource 0 clears
		// the badge, which a recycled row needs when its previous user was verified.
		if (user.getVerified() == 1) {
			holder.verifiedBadge
					.setBackgroundResource(2130837887);
		} else {
			holder.verifiedBadge.setBackgroundResource(0);
		}
		// getTime() is parsed as an integer. If parsing or formatting fails, the time text is
		// cleared.
		try {
			holder.timeView.setText(TimeFormatter.formatTime(Integer.valueOf(comment
					.getTime())));
		} catch (Exception e) {
			holder.timeView.setText("");
		}
		try {

			Pattern p = Pattern
					.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
			Matcher matcher = p.matcher(comment.getContent());
			SpannableString ss = new SpannableString(comment.getContent());
			while (matcher.find()) {
				ss.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x36,
						0x5c, 0x7c)), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.contentView.setText(ss);
		} catch (Exception e) {
			// Any exception while building the spans, such as a null content making the matcher
			// throw, leaves the content as plain text.
			holder.contentView.setText(comment.getContent());
		}

		return convertView;
	}

	public boolean isEnabled(int position) {
		// Row 0 is always disabled, so it cannot be clicked or selected. Every other row defers to
		// ContentAdapter.
		if (position == 0)
			return false;
		return super.isEnabled(position);
	}

}
