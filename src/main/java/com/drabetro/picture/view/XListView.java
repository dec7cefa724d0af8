/*
 * Adds pull-to-refresh and load-more to a ListView through its own touch and scroll callbacks. A
 * downward drag from the top shows the header, and its label switches from pull to release once
 * the drag passes threshold. Lifting past threshold sets refreshing and calls onRefresh. With a
 * footer, reaching the last row sets loading and calls onLoadMore. Both flags block repeat calls
 * until stopRefresh or stopLoadMore clears them.
 */
package com.drabetro.picture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.android.R;

/**
 * A ListView with a pull-down refresh header showing the refresh time and, with pull load
 * enabled, a footer that loads more when the end of the list is reached. The listener's work ends
 * with stopRefresh and stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private XListViewListener listener;
    private final TextView headerView;
    private TextView footerView;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime = "";
    /**
     * -1 outside a gesture; every pull check needs downY >= 0.
     */
    private float downY = -1;
    private final int threshold;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 60 * 2.0 = 120 px at density 2; a pull must go further than this
        // to refresh.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The label sits in a container, so the hidden header takes no height.
        LinearLayout header = new LinearLayout(context);
        headerView = newLabel(context);
        headerView.setVisibility(View.GONE);
        header.addView(headerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
        // The view listens to its own scrolls, which onScroll needs to find the end; another
        // scroll listener set later would replace this one.
        super.setOnScrollListener(this);
    }

    private TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setTextColor(getResources().getColor(R.color.refresh_text));
        return label;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && footerView == null) {
            footerView = newLabel(getContext());
            footerView.setText(R.string.refresh_load_more);
            addFooterView(footerView, null, false);
        } else if (!enable && footerView != null) {
            removeFooterView(footerView);
            footerView = null;
        }
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    /**
     * Must follow every onRefresh; until then pulls are ignored and the loading header stays up.
     */
    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    /**
     * Must follow every onLoadMore; until then onScroll asks for nothing more.
     */
    public void stopLoadMore() {
        loading = false;
        if (footerView != null) {
            footerView.setText(R.string.refresh_load_more);
        }
    }

    private void showHeader(int labelId) {
        headerView.setText(getContext().getString(labelId) + "\n"
                + getContext().getString(R.string.refresh_last_updated, refreshTime));
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a downward drag that starts while the first position, the header, is
                // visible updates the label; e.g. with a 120 px threshold, 90 px shows the pull
                // text and 150 px the release text.
                if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0 && dy > 0) {
                    showHeader(dy > threshold ? R.string.refresh_release : R.string.refresh_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release past threshold starts one refresh; a shorter release hides the header
                // again, and during a refresh the loading header stays.
                if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getY() - downY > threshold) {
                    refreshing = true;
                    showHeader(R.string.refresh_loading);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    headerView.setVisibility(View.GONE);
                }
                // Reset so a later move without a new down is not measured from a stale point.
                downY = -1;
                break;
        }
        // The event is always passed on, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The end is reached when the footer shows below at least one row.
        if (footerView != null && !loading && !refreshing && listener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the listener is called, so scrolls during the load do not fire again;
            // e.g. with 1 header, 1 footer and 20 rows, totalItemCount is 22 and the call fires
            // once first + visible reaches 22.
            loading = true;
            footerView.setText(R.string.refresh_loading);
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
