/*
 * Lists statuses as rich rows and loads pages of them through the ApiClient, much as the comment
 * adapter does but without a key. Each getView binds a recycled WeiboStatusViewHolder with the
 * author, time, styled content and counts. It also fills an optional video thumbnail, up to three
 * picture thumbnails, and an optional retweet block with its own content, video, pictures and
 * counts. Taps go to StatusOpenListener, VideoOpenListener, RetweetVideoOpenListener and
 * LinkClickableSpan, which read this adapter's activity, followers and following fields. Because
 * rows are reused, every bind shows or hides each optional block again.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.R;
import com.drabetro.api.ApiClient;
import com.drabetro.model.ListItem;
import com.drabetro.model.StatusRequest;
import com.drabetro.model.WeiboDetail;
import com.drabetro.model.WeiboUser;
import com.drabetro.util.TimeFormatter;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeiboStatusAdapter extends ContentAdapter {

	private List<WeiboDetail> statuses;
	/**
	 * The listeners read this field when a tap happens and start their activities from it.
	 */
	Activity activity;
	ApiClient api;
	/**
	 * Package-private so StatusOpenListener can forward these as the "Followers" and "Following"
	 * extras. Both values are fixed at construction.
	 */
	int followers;
	int following;
	boolean hasMore = true;

	public WeiboStatusAdapter(Activity activity, List<WeiboDetail> statuses,
							  int followers, int following) {
		this.statuses = statuses;
		this.activity = activity;
		api = DrabeTro.getApiClient();
		this.followers = followers;
		this.following = following;
	}

	public WeiboDetail getStatus(int position) {
		return statuses.get(position);
	}

	@Override
	public List<ListItem> loadFirstPage(ListItem item) {
		List<ListItem> list = new ArrayList<ListItem>();
		// The first page is requested with an empty id and cursor; the item argument is not read.
		list.add(api.getWeiboList("", ""));
		return list;
	}

	@Override
	public List<ListItem> loadNextPage(ListItem item) {
		// Throws ClassCastException for anything other than a StatusRequest; its id and cursor
		// select the next page.
		StatusRequest request = (StatusRequest) item;
		List<ListItem> list = new ArrayList<ListItem>();
		list.add(api.getWeiboList(request.getId(), request.getCursor()));
		return list;
	}

	public int getCount() {
		return this.statuses.size();
	}

	public Object getItem(int position) {
		return this.getStatus(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final WeiboDetail status = this.statuses.get(position);
		// The user is dereferenced without a check, so every status must carry a user.
		WeiboUser user = status.getUser();
		WeiboStatusViewHolder holder;
		if (convertView == null) {
			holder = new WeiboStatusViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					2130903121, null);
			// Every child view is looked up once here. Later binds of this row read the views from
			// the tag instead.
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_textview);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.status_item_time_text);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.status_item_content);
			holder.repostCountView = (TextView) convertView
					.findViewById(R.id.item_repost_button);
			holder.commentsView = (TextView) convertView
					.findViewById(R.id.item_comment_button);
			holder.likesView = (TextView) convertView
					.findViewById(R.id.item_like_button);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.status_item_avatar);
			holder.verifiedBadge = (ImageView) convertView
					.findViewById(R.id.status_item_verify_badge);
			holder.picsLayout = (LinearLayout) convertView
					.findViewById(R.id.status_item_content_pic_linear);
			holder.videoThumb = (ImageView) convertView
					.findViewById(R.id.status_item_content_video_imageview);
			holder.videoLayout = (RelativeLayout) convertView
					.findViewById(R.id.status_item_content_video);
			holder.retweetLayout = (LinearLayout) convertView
					.findViewById(R.id.status_item_retweet_linear);
			holder.retweetContentView = (TextView) convertView
					.findViewById(R.id.retweet_item_content);
			holder.retweetVideoLayout = (RelativeLayout) convertView
					.findViewById(R.id.retweet_item_content_video);
			holder.retweetVideoThumb = (ImageView) convertView
					.findViewById(R.id.retweet_item_content_video_imageview);
			holder.retweetPicsLayout = (LinearLayout) convertView
					.findViewById(R.id.retweet_item_content_pic_linear);
			holder.retweetRepostsView = (TextView) convertView
					.findViewById(R.id.retweet_item_repost_button);
			holder.retweetCommentsView = (TextView) convertView
					.findViewById(R.id.retweet_item_comment_button);
			holder.retweetLikesView = (TextView) convertView
					.findViewById(R.id.retweet_item_like_button);
			holder.picView1 = (ImageView) convertView
					.findViewById(R.id.status_item_content_pic_imageview1);
			holder.picView2 = (ImageView) convertView
					.findViewById(R.id.status_item_content_pic_imageview2);
			holder.picView3 = (ImageView) convertView
					.findViewById(R.id.status_item_content_pic_imageview3);
			holder.retweetPicView1 = (ImageView) convertView
					.findViewById(R.id.retweet_item_content_pic_imageview1);
			holder.retweetPicView2 = (ImageView) convertView
					.findViewById(R.id.retweet_item_content_pic_imageview2);
			holder.retweetPicView3 = (ImageView) convertView
					.findViewById(R.id.retweet_item_content_pic_imageview3);

			convertView.setTag(holder);
		} else {
			holder = (WeiboStatusViewHolder) convertView.getTag();
		}

		// A new listener is attached on every bind, because a recycled row would otherwise open
		// the status it showed before.
		convertView.setOnClickListener(new StatusOpenListener(this, status));

		CommonUtils.displayImage(CommonUtils.getImageLoader(), user.getAvatarUrl(), holder.avatar, CommonUtils.getDisplayOptions(2130837867));

		// Same badge rule as the comment rows: only the value 1 shows the badge, and resource 0
		// clears one left on a recycled row.
		if (user.getVerified() == 1) {
			holder.verifiedBadge
					.setBackgroundResource(2130837887);
		} else {
			holder.verifiedBadge.setBackgroundResource(0);
		}
		holder.nameView.setText(user.getName());

		// The parsed status time goes into timeView. If it fails, the text is cleared.
		try {
			holder.timeView.setText(TimeFormatter.formatTime(Integer.valueOf(status
					.getTime())));
		} catch (Exception e) {
			holder.timeView.setText("");
		}
		try {
			Pattern p = Pattern
					.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
			Matcher matcher = p.matcher(status.getContent());
			SpannableString ss = new SpannableString(status.getContent());
			while (matcher.find()) {
				String currentStr = ss.toString().substring(matcher.start(),
						matcher.end());
				// contains is a substring test, so any match with "http" anywhere in it, "#http#"
				// included, also becomes a link.
				if (currentStr.contains("http"))
					ss.setSpan(
							new LinkClickableSpan(currentStr, activity),
							matcher.start(), matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				else
					ss.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x36,
									0x6c, 0x8e)), matcher.start(), matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.contentView.setText(ss);
			// Linkify then scans the text and adds URL spans for any web addresses it finds.
			Linkify.addLinks(holder.contentView, Linkify.WEB_URLS);
		} catch (Exception e) {
			// Any exception while building the spans, such as a null content making the matcher
			// throw, leaves the content as plain text.
			holder.contentView.setText(status.getContent());
		}

		// When CommonUtils reports the content empty and the retweet not null, a fixed string
		// resource replaces the text set above.
		if (CommonUtils.isEmpty(status.getContent()) && !CommonUtils.isNull(status.getRetweet())) {
			holder.contentView.setText(activity
					.getString(2131427402));
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
		}
		// The repost label is a string resource with the count appended, so a count of 5 shows
		// that text followed by "5". Comments and likes show the bare numbers.
		holder.repostCountView.setText(activity
				.getString(2131427771)
				+ status.getRepostCount());
		holder.commentsView.setText(status.getCommentCount() + "");
		holder.likesView.setText(status.getLikeCount() + "");

		// The video block is shown only when a thumbnail URL is present, and only then does the
		// thumbnail get a VideoOpenListener. Otherwise the whole block is hidden.
		if (!CommonUtils.isEmpty(status.getVideoThumbUrl())) {
			holder.videoLayout.setVisibility(View.VISIBLE);
			holder.videoThumb
					.setOnClickListener(new VideoOpenListener(this, status));
			CommonUtils.displayImage(CommonUtils.getImageLoader(), status.getVideoThumbUrl(),
					holder.videoThumb, CommonUtils.getDisplayOptions(2130837884));
		} else {
			holder.videoLayout.setVisibility(View.GONE);
		}

		// Up to three thumbnails are shown. One picture fills the first view, two fill the first
		// two, and three or more fill all three, so a status with 5 pictures shows pictures 0 to
		// 2. Each case sets all three views, since a recycled row may have had a different count.
		// A null list, or any exception thrown while loading, hides the whole block.
		try {
			if (status.getPics().size() > 0) {
				holder.picsLayout.setVisibility(View.VISIBLE);
				switch (status.getPics().size()) {
					case 1:
						holder.picView1.setVisibility(View.VISIBLE);
						CommonUtils.displayImage(CommonUtils.getImageLoader(), status.getPics().get(
								0).getThumbUrl(), holder.picView1, CommonUtils.getDisplayOptions(2130837884));
						holder.picView2.setVisibility(View.GONE);
						holder.picView3.setVisibility(View.GONE);
						break;
					case 2:
						holder.picView1.setVisibility(View.VISIBLE);
						CommonUtils.displayImage(CommonUtils.getImageLoader(), status.getPics().get(
								0).getThumbUrl(), holder.picView1, CommonUtils.getDisplayOptions(2130837884));
						holder.picView2.setVisibility(View.VISIBLE);
						CommonUtils.displayImage(CommonUtils.getImageLoader(), status.getPics().get(
								1).getThumbUrl(), holder.picView2, CommonUtils.getDisplayOptions(2130837884));
						holder.picView3.setVisibility(View.GONE);
						break;
					default:
						holder.picView1.setVisibility(View.VISIBLE);
						CommonUtils.displayImage(CommonUtils.getImageLoader(), status.getPics().get(
								0).getThumbUrl(), holder.picView1, CommonUtils.getDisplayOptions(2130837884));
						holder.picView2.setVisibility(View.VISIBLE);
						CommonUtils.displayImage(CommonUtils.getImageLoader(), status.getPics().get(
								1).getThumbUrl(), holder.picView2, CommonUtils.getDisplayOptions(2130837884));
						holder.picView3.setVisibility(View.VISIBLE);
						CommonUtils.displayImage(CommonUtils.getImageLoader(), status.getPics().get(
								2).getThumbUrl(), holder.picView3, CommonUtils.getDisplayOptions(2130837884));
						break;
				}
			} else {
				holder.picsLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.picsLayout.setVisibility(View.GONE);
		}
		// The retweet block needs a retweet with non-empty content; otherwise the block and all
		// its child views are hidden.
		if (!CommonUtils.isNull(status.getRetweet())
				&& !CommonUtils.isEmpty(status.getRetweet().getContent())) {
			holder.retweetLayout.setVisibility(View.VISIBLE);
			// The author's name is prefixed so the @ pattern colors it. For author "bob" and
			// content "hi", the text is "@bob:hi", and "@bob" matches because the colon ends the
			// token. A name containing characters outside the pattern is colored only up to the
			// first such character.
			String content = "@" + status.getRetweet().getUser().getName() + ":"
					+ status.getRetweet().getContent();
			try {

				// Same span rules as the main content: matches containing http become clickable
				// links, and the rest are only colored.
				Pattern p = Pattern
						.compile("((http://|https://){1}[\\w\\.\\-/:]+)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)");
				Matcher matcher = p.matcher(content);
				SpannableString ss = new SpannableString(content);
				while (matcher.find()) {
					String currentStr = ss.toString().substring(
							matcher.start(), matcher.end());
					if (currentStr.contains("http"))
						ss.setSpan(new LinkClickableSpan(currentStr, activity),
								matcher.start(), matcher.end(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					else
						ss.setSpan(new ForegroundColorSpan(Color.argb(0xff,
										0x36, 0x6c, 0x8e)), matcher.start(),
								matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.retweetContentView.setText(ss);
				Linkify.addLinks(holder.retweetContentView, Linkify.WEB_URLS);
			} catch (Exception e) {
				holder.retweetContentView.setText(content);
			}

			// Same show-or-hide rule as the status's own video, except that a tap opens the
			// retweet's video through RetweetVideoOpenListener.
			if (!CommonUtils.isEmpty(status.getRetweet().getVideoThumbUrl())) {
				holder.retweetVideoLayout.setVisibility(View.VISIBLE);
				holder.retweetVideoThumb
						.setOnClickListener(new RetweetVideoOpenListener(this, status));
				CommonUtils.displayImage(CommonUtils.getImageLoader(),
						status.getRetweet().getVideoThumbUrl(),
						holder.retweetVideoThumb, CommonUtils.getDisplayOptions(2130837867));
			} else {
				holder.retweetVideoLayout.setVisibility(View.GONE);
			}

			// Same one, two, or three-or-more thumbnail rule as the status's own pictures, applied
			// to the retweet's list.
			try {
				if (status.getRetweet().getPics().size() > 0) {
					holder.retweetPicsLayout.setVisibility(View.VISIBLE);
					switch (status.getRetweet().getPics().size()) {
						case 1:
							holder.retweetPicView1.setVisibility(View.VISIBLE);
							CommonUtils.displayImage(CommonUtils.getImageLoader(),
									status.getRetweet().getPics().get(0)
											.getThumbUrl(), holder.retweetPicView1, CommonUtils.getDisplayOptions(2130837884));
							holder.retweetPicView2.setVisibility(View.GONE);
							holder.retweetPicView3.setVisibility(View.GONE);
							break;
						case 2:
							holder.retweetPicView1.setVisibility(View.VISIBLE);
							CommonUtils.displayImage(CommonUtils.getImageLoader(),
									status.getRetweet().getPics().get(0)
											.getThumbUrl(), holder.retweetPicView1, CommonUtils.getDisplayOptions(2130837884));
							holder.retweetPicView2.setVisibility(View.VISIBLE);
							CommonUtils.displayImage(CommonUtils.getImageLoader(),
									status.getRetweet().getPics().get(1)
											.getThumbUrl(), holder.retweetPicView2, CommonUtils.getDisplayOptions(2130837884));
							holder.retweetPicView3.setVisibility(View.GONE);
							break;
						default:
							holder.retweetPicView1.setVisibility(View.VISIBLE);
							CommonUtils.displayImage(CommonUtils.getImageLoader(),
									status.getRetweet().getPics().get(0)
											.getThumbUrl(), holder.retweetPicView1, CommonUtils.getDisplayOptions(2130837884));
							holder.retweetPicView2.setVisibility(View.VISIBLE);
							CommonUtils.displayImage(CommonUtils.getImageLoader(),
									status.getRetweet().getPics().get(1)
											.getThumbUrl(), holder.retweetPicView2, CommonUtils.getDisplayOptions(2130837884));
							holder.retweetPicView3.setVisibility(View.VISIBLE);
							CommonUtils.displayImage(CommonUtils.getImageLoader(),
									status.getRetweet().getPics().get(2)
											.getThumbUrl(), holder.retweetPicView3, CommonUtils.getDisplayOptions(2130837884));
							break;
					}
				} else {
					holder.retweetPicsLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				holder.retweetPicsLayout.setVisibility(View.GONE);
			}
			// The retweet's counts use the same formats as the status counts above.
			holder.retweetRepostsView.setText(activity
					.getString(2131427771)
					+ status.getRetweet().getRepostCount());
			holder.retweetCommentsView.setText(status.getRetweet()
					.getCommentCount()
					+ "");
			holder.retweetLikesView.setText(status.getRetweet().getLikeCount()
					+ "");
		} else {
			holder.retweetLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

}
