package com.drabetro.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.drabetro.adapter.WeiboStatusAdapter;
import com.drabetro.android.newhome.ContentListFragment;
import com.drabetro.model.ListItem;
import com.drabetro.model.StatusRequest;
import com.drabetro.model.WeiboDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The Weibo feed: WeiboStatusAdapter in the list fragment, a StatusRequest a page.
 */
public class DrabeTroWeiboList extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_fragment);
		((TextView) findViewById(R.id.screen_title)).setText(R.string.screen_weibo);
		DrabeTro.initBackButton(this);

		// The fragment keeps the pages; their statuses are the rows.
		final List<WeiboDetail> statuses = new ArrayList<WeiboDetail>();
		List<ListItem> pages = new WeiboPages<WeiboDetail>(statuses) {
			@Override
			List<WeiboDetail> rowsOf(ListItem page) {
				return ((StatusRequest) page).getStatuses();
			}
		};
		ContentListFragment fragment = new ContentListFragment();
		// The last page (the server's "more" false) ends the list.
		fragment.setAdapter(new WeiboStatusAdapter(this, statuses, 0, 0) {
			@Override
			public List<ListItem> loadNextPage(ListItem item) {
				return ((StatusRequest) item).hasMore() ? super.loadNextPage(item) : new ArrayList<ListItem>();
			}
		}, pages);
		getSupportFragmentManager().beginTransaction().add(R.id.list_container, fragment).commit();
	}
}
