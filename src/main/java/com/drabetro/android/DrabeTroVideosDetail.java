/*
 * Fetches one video's detail for "contentid" on a worker thread. show then fills the title,
 * description and URL texts, and points a VideoView with a media controller at the URL. The share
 * button does nothing until a detail has loaded. After that it shares the title and URL.
 */
package com.drabetro.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.model.VideoDetail;
import com.drabetro.share.ShareManager;
import com.drabetro.util.CommonUtils;

/**
 * One video ("contentid"): its title, the video and its description; a share button.
 */
public class DrabeTroVideosDetail extends Activity implements View.OnClickListener {
	/**
	 * Stays null until show gets a non-null result, which is why onClick checks it.
	 */
	private VideoDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_video_detail);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_video);
		DrabeTro.initBackButton(this);
		TextView share = (TextView) findViewById(R.id.screen_action);
		share.setText(R.string.screen_share);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);

		// A missing extra gives 0, and that is still sent to the server.
		final int contentId = getIntent().getIntExtra("contentid", 0);
		new Thread() {
			@Override
			public void run() {
				try {
					final VideoDetail video = DrabeTro.getApiClient().getVideoDetail(contentId);
					runOnUiThread(new Runnable() {
						public void run() {
							show(video);
						}
					});
				} catch (final Exception e) {
					// The exception's message is shown on the UI thread, and the screen stays
					// empty.
					runOnUiThread(new Runnable() {
						public void run() {
							CommonUtils.showToast(DrabeTroVideosDetail.this, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	void show(VideoDetail video) {
		if (video == null) {
			CommonUtils.showToast(this, getString(R.string.data_error));
			return;
		}
		detail = video;
		((TextView) findViewById(R.id.video_title)).setText(video.getTitle());
		((TextView) findViewById(R.id.video_description)).setText(video.getDescription());
		((TextView) findViewById(R.id.video_url)).setText(video.getVideoUrl());
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		// Only the URI is set and start() is never called, so playback begins from the media
		// controller.
		videoView.setVideoURI(Uri.parse(video.getVideoUrl()));
	}

	@Override
	public void onClick(View v) {
		if (detail != null) {
			// The shared text is the title and the video URL separated by one space.
			ShareManager.shareContent(this, detail.getTitle() + " " + detail.getVideoUrl(), 0, null,
					ShareManager.handler);
		}
	}
}
