/*
 * Fetches a vote's detail for "contentid" and lists its options in an ImageSelectionAdapter under
 * a vote button. On a tap, the selected option ids are joined with commas and posted. On success
 * the button is hidden and the list is replaced by a DownloadAdapter over options parsed from the
 * response. The button is disabled during the post, and both showResults and toast enable it
 * again, so a failed post can be retried.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.adapter.DownloadAdapter;
import com.drabetro.adapter.ImageSelectionAdapter;
import com.drabetro.model.DownloadItem;
import com.drabetro.model.VoteDetail;
import com.drabetro.util.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A vote ("contentid"): its options to choose (one, or up to the limit), then the vote and its
 * results, one DownloadAdapter row (title, percent, bar) an option.
 */
public class DrabeTroVote extends Activity implements View.OnClickListener {
	private int contentId;
	private ListView listView;
	private Button voteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_list);
		((TextView) findViewById(R.id.screen_title)).setText(getIntent().getStringExtra("title"));
		DrabeTro.initBackButton(this);
		listView = (ListView) findViewById(R.id.list_view);
		voteButton = (Button) findViewById(R.id.list_button);
		voteButton.setText(R.string.screen_vote);
		voteButton.setOnClickListener(this);

		contentId = getIntent().getIntExtra("contentid", 0);
		new Thread() {
			@Override
			public void run() {
				try {
					final VoteDetail vote = DrabeTro.getApiClient().getVoteDetail(contentId);
					runOnUiThread(new Runnable() {
						public void run() {
							show(vote);
						}
					});
				} catch (Exception e) {
					// toast posts its work to the UI thread itself, so it can be called from this
					// worker thread.
					toast(e.getMessage());
				}
			}
		}.start();
	}

	void show(VoteDetail vote) {
		if (vote == null) {
			CommonUtils.showToast(this, getString(R.string.data_error));
			return;
		}
		((TextView) findViewById(R.id.screen_title)).setText(vote.getTitle());
		ArrayList<DownloadItem> options = vote.getOptions();
		// Options with pictures show them, with their votes.
		boolean showVotes = !options.isEmpty() && !CommonUtils.isEmpty(options.get(0).getThumbnail());
		listView.setAdapter(new ImageSelectionAdapter(options, this, vote.getMaxSelect(), false, showVotes));
		// The button is made visible only once there are options to choose.
		voteButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The selection is read from a static on ImageSelectionAdapter, not from the list's
		// adapter instance.
		ArrayList<DownloadItem> selected = ImageSelectionAdapter.getSelectedItems();
		if (selected.isEmpty()) {
			CommonUtils.showToast(this, getString(R.string.toast_hint), getString(R.string.check_hint));
			return;
		}
		final StringBuilder ids = new StringBuilder();
		for (DownloadItem option : selected) {
			// The comma is added only after the first id, so ids 4 and 9 give "4,9".
			ids.append(ids.length() == 0 ? "" : ",").append(option.getId());
		}
		// Disabling the button keeps a second post from starting while this one is running.
		voteButton.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				try {
					final JSONObject result = DrabeTro.getApiClient().vote(contentId, ids.toString(), "", "", "");
					runOnUiThread(new Runnable() {
						public void run() {
							showResults(result);
						}
					});
				} catch (Exception e) {
					toast(e.getMessage());
				}
			}
		}.start();
	}

	void showResults(JSONObject result) {
		voteButton.setEnabled(true);
		// If "state" is missing or false, the server's "message" is toasted and the options stay
		// for another try.
		if (result == null || !result.optBoolean("state")) {
			CommonUtils.showToast(this, result == null ? getString(R.string.data_error) : result.optString("message"));
			return;
		}
		voteButton.setVisibility(View.GONE);
		JSONObject data = result.optJSONObject("data");
		// Without a "data" object, the options are parsed from the whole response.
		listView.setAdapter(new DownloadAdapter(VoteDetail.parseOptions(data == null ? result : data), this));
		CommonUtils.showToast(this, getString(R.string.screen_vote_done));
	}

	void toast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				voteButton.setEnabled(true);
				CommonUtils.showToast(DrabeTroVote.this, message);
			}
		});
	}
}
