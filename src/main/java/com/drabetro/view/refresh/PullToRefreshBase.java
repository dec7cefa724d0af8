/*
 * Puts a hidden header TextView above a child view that the subclass builds, and turns vertical
 * drags on that child into refresh and load requests. onInterceptTouchEvent uses the down point,
 * the touch slop and the subclass's isReadyForPullDown or isReadyForPullUp to decide whether to
 * take the gesture. onTouchEvent then shows the pull or release label and, on a release past the
 * threshold, calls startRefreshing or startLoading. The refreshing and loading flags shut each
 * other out and stay set until the owner calls the matching complete method; onStateChanged lets
 * subclasses follow each change.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.android.R;

/**
 * A header above a refreshable view. Pulling the view down from its top past a threshold starts a
 * refresh; pulling it up from its end starts a load when pull load is enabled. The header shows the
 * state and the last updated label.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final TextView headerView;
    private OnRefreshListener<T> listener;
    private boolean pullLoadEnabled = false;
    /**
     * The base class only stores this; subclasses read it through isScrollLoadEnabled.
     */
    private boolean scrollLoadEnabled = false;
    /**
     * startRefreshing and startLoading each return early when either flag is set, so at most one
     * of the two is true.
     */
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdated = "";
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the drag from
     * it.
     */
    private float downY;
    /**
     * Set only by an intercepted move that qualifies; while it is false, onTouchEvent ignores
     * every event.
     */
    private boolean dragging;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, so 120 px at density 2.0; a release must pass this distance to start
        // anything.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, touchSlop, 0, touchSlop);
        headerView.setTextColor(getResources().getColor(R.color.refresh_text));
        headerView.setVisibility(View.GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This runs inside this constructor, before a subclass's own field initializers, so an
        // implementation must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 makes the child fill the space left below the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its end. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return refreshing;
    }

    public boolean isPullLoading() {
        return loading;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
        // The header is visible only during a refresh, so the new label shows at once only then;
        // otherwise it appears on the next pull.
        if (refreshing) {
            showHeader(R.string.refresh_loading);
        }
    }

    /**
     * Starts a refresh after delayMillis, as if the view had been pulled down.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // smoothScroll is not read; after the delay, startRefreshing still does nothing if a
        // refresh or load is already running.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
        onStateChanged();
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        onStateChanged();
    }

    protected void startRefreshing() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        showHeader(R.string.refresh_loading);
        onStateChanged();
        // Without a listener the flag stays set until a complete method is called.
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (refreshing || loading) {
            return;
        }
        loading = true;
        onStateChanged();
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    /** Called after refreshing or loading changed. */
    protected void onStateChanged() {
    }

    private void showHeader(int labelId) {
        headerView.setText(getContext().getString(labelId) + "\n"
                + getContext().getString(R.string.refresh_last_updated, lastUpdated));
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            // With a slop of 16 px, a 20 px move down over a list at its top intercepts; the same
            // move up intercepts only with pull load on and the list at its end.
            dragging = Math.abs(dy) > touchSlop && (dy > 0 && isReadyForPullDown()
                    || dy < 0 && pullLoadEnabled && isReadyForPullUp());
        }
        // Once this is true the child receives ACTION_CANCEL and the rest of the gesture comes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only downward drags update the header; an upward pull gets no visual feedback.
                if (dy > 0) {
                    showHeader(dy > threshold ? R.string.refresh_release : R.string.refresh_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                headerView.setVisibility(View.GONE);
                // A cancelled gesture hides the header and starts nothing.
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    break;
                }
                // With a threshold of 120 px, a release 150 px down refreshes, 150 px up loads,
                // and 80 px either way does nothing.
                if (dy > threshold) {
                    startRefreshing();
                } else if (dy < -threshold) {
                    startLoading();
                }
                break;
        }
        return true;
    }
}
