package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.android.R;

/**
 * A ListView with pull to refresh. With scroll load enabled a footer row shows the load state and
 * reaching the end of the list starts a load while more data is expected.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements
        AbsListView.OnScrollListener {
    private TextView footerView;
    private boolean hasMoreData = true;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        super.setScrollLoadEnabled(enabled);
        ListView listView = getRefreshableView();
        if (enabled && footerView == null) {
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footerView.setPadding(0, padding, 0, padding);
            footerView.setTextColor(getResources().getColor(R.color.refresh_text));
            // Not selectable, so a tap on it reaches no item listener.
            listView.addFooterView(footerView, null, false);
            onStateChanged();
        } else if (!enabled && footerView != null) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * With false the footer says there is no more data and the end of the list loads nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        onStateChanged();
    }

    @Override
    protected void onStateChanged() {
        if (footerView != null) {
            footerView.setText(isPullLoading() ? R.string.refresh_loading
                    : hasMoreData ? R.string.refresh_load_more : R.string.refresh_no_more);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        View first = listView.getChildAt(0);
        return first == null || listView.getFirstVisiblePosition() == 0 && first.getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last == null || listView.getLastVisiblePosition() == listView.getCount() - 1
                && last.getBottom() <= listView.getHeight();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The end is reached when the footer shows below at least one row.
        if (isScrollLoadEnabled() && hasMoreData && !isPullLoading() && !isPullRefreshing()
                && totalItemCount > getRefreshableView().getHeaderViewsCount()
                        + getRefreshableView().getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoading();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
