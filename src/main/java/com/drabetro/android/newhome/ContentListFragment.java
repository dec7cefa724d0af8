package com.drabetro.android.newhome;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.adapter.ContentAdapter;
import com.drabetro.android.R;
import com.drabetro.model.ContentItem;
import com.drabetro.model.ListItem;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.CommonUtils;
import com.drabetro.util.FormatUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;

import java.util.List;

/**
 * A pull-to-refresh list hosting any ContentAdapter, the way NewHomeFragment hosts
 * NewsListAdapter2: pull down loads the first page, scrolling to the end loads the next. The host
 * hands in the adapter with the list it shows before the fragment is added.
 */
public class ContentListFragment extends Fragment implements OnRefreshListener<ListView> {
	ContentAdapter adapter;
	List<ListItem> items;
	View header;

	PullToRefreshListView pullListView;
	ListView listView;
	ProgressBar loadingBar;
	TextView emptyView;
	boolean hasMore = true;

	/**
	 * adapter shows items; the fragment fills items in place.
	 */
	public void setAdapter(ContentAdapter adapter, List<ListItem> items) {
		this.adapter = adapter;
		this.items = items;
	}

	/**
	 * A view above the rows, such as the slides.
	 */
	public void setHeader(View header) {
		this.header = header;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frame_content_list, container, false);
		loadingBar = (ProgressBar) view.findViewById(R.id.frame_loading);
		emptyView = (TextView) view.findViewById(R.id.frame_empty);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		pullListView = (PullToRefreshListView) view.findViewById(R.id.frame_list);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		pullListView.setOnRefreshListener(this);
		pullListView.setLastUpdatedLabel(FormatUtils.formatTime(System.currentTimeMillis()));
		listView = pullListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.b_listview_divider));
		if (header != null) {
			listView.addHeaderView(header);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openItem(parent.getItemAtPosition(position));
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (items.isEmpty()) {
			refresh();
		} else {
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows opened meanwhile take the read colour.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Loads the first page; offline a toast, and the empty page when nothing is listed.
	 */
	void refresh() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			pullListView.doPullRefreshing(true, 50);
		} else {
			CommonUtils.showToast(getActivity(), getString(R.string.cannot_network));
			showResult();
		}
	}

	void openItem(Object item) {
		if (item instanceof ContentItem) {
			ContentItem content = (ContentItem) item;
			Intent intent = new Intent();
			intent.putExtra("contentid", content.getId());
			intent.putExtra("title", content.getTitle());
			ActivityTransition.startContentActivity(getActivity(), intent, content.getModelId());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(false);
	}

	private void load(final boolean firstPage) {
		if (!CommonUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), getString(R.string.cannot_network));
			showResult();
			return;
		}
		// The next page goes on from the last row (the Weibo adapters' cursor).
		final ListItem last = items.isEmpty() ? null : items.get(items.size() - 1);
		new AsyncTask<Void, Void, List<ListItem>>() {
			@Override
			protected List<ListItem> doInBackground(Void... params) {
				try {
					return firstPage ? adapter.loadFirstPage(null) : adapter.loadNextPage(last);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<ListItem> page) {
				boolean empty = page == null || page.isEmpty();
				if (firstPage && !empty) {
					// A first page replaces the rows; the next load asks for page 2.
					items.clear();
					adapter.setPage(2);
				}
				if (!empty) {
					items.addAll(page);
				}
				hasMore = !empty;
				showResult();
			}
		}.execute();
	}

	/**
	 * Ends both indicators and shows the rows, or the empty page when there are none.
	 */
	void showResult() {
		if (getActivity() == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		loadingBar.setVisibility(View.GONE);
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		pullListView.onPullDownRefreshComplete();
		pullListView.onPullUpRefreshComplete();
		pullListView.setHasMoreData(hasMore);
		pullListView.setLastUpdatedLabel(FormatUtils.formatTime(System.currentTimeMillis()));
	}
}
