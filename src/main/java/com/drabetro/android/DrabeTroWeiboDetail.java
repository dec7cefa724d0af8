/*
 * Shows one Weibo status above its comments. onCreate inserts a header view next to the list
 * container. It then gives a ContentListFragment a WeiboCommentAdapter over a shared comment list,
 * plus a WeiboPages list that holds CommentRequest pages and takes each page's rows through
 * rowsOf. The status is fetched on its own worker thread, and show fills the header separately
 * from the comment paging.
 */
package com.drabetro.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.adapter.PicGridAdapter;
import com.drabetro.adapter.WeiboCommentAdapter;
import com.drabetro.android.newhome.ContentListFragment;
import com.drabetro.model.CommentRequest;
import com.drabetro.model.ListItem;
import com.drabetro.model.WeiboComment;
import com.drabetro.model.WeiboDetail;
import com.drabetro.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One status ("id"): its text and pictures on top, its comments below, a CommentRequest a page.
 */
public class DrabeTroWeiboDetail extends FragmentActivity {
	private View header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_fragment);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_weibo);
		DrabeTro.initBackButton(this);
		// The status stays above its comments.
		header = getLayoutInflater().inflate(R.layout.screen_weibo_header, null);
		((ViewGroup) findViewById(R.id.list_container).getParent()).addView(header, 1);

		// The same id drives both the status request and the adapter's comment requests.
		final String id = getIntent().getStringExtra("id");
		// The fragment keeps the pages; their comments are the rows.
		final List<WeiboComment> comments = new ArrayList<WeiboComment>();
		List<ListItem> pages = new WeiboPages<WeiboComment>(comments) {
			@Override
			List<WeiboComment> rowsOf(ListItem page) {
				// The cast relies on every page in this list being a CommentRequest returned by
				// the adapter.
				return ((CommentRequest) page).getComments();
			}
		};
		ContentListFragment fragment = new ContentListFragment();
		// The last page (the server's "more" false) ends the list.
		fragment.setAdapter(new WeiboCommentAdapter(id, this, comments) {
			@Override
			public List<ListItem> loadNextPage(ListItem item) {
				// When hasMore is false, no server call is made, and an empty list comes back in
				// place of a page.
				return ((CommentRequest) item).hasMore() ? super.loadNextPage(item) : new ArrayList<ListItem>();
			}
		}, pages);
		getSupportFragmentManager().beginTransaction().add(R.id.list_container, fragment).commit();

		new Thread() {
			@Override
			public void run() {
				try {
					final WeiboDetail status = DrabeTro.getApiClient().getWeibo(id);
					runOnUiThread(new Runnable() {
						public void run() {
							show(status);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							CommonUtils.showToast(DrabeTroWeiboDetail.this, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	void show(WeiboDetail status) {
		if (status == null) {
			CommonUtils.showToast(this, getString(R.string.data_error));
			return;
		}
		((TextView) header.findViewById(R.id.weibo_name)).setText(status.getUser().getName());
		((TextView) header.findViewById(R.id.weibo_content)).setText(status.getContent());
		((TextView) header.findViewById(R.id.weibo_counts)).setText(getString(R.string.screen_comments,
				status.getRepostCount(), status.getCommentCount()));
		// Without pictures the grid gets no adapter and stays empty.
		if (status.getPics() != null) {
			((GridView) header.findViewById(R.id.weibo_pics)).setAdapter(new PicGridAdapter(this, status.getPics()));
		}
	}
}
