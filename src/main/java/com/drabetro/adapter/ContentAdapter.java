package com.drabetro.adapter;

import android.widget.BaseAdapter;

import com.drabetro.model.ListItem;

import java.util.List;

/**
 * Base of the paged list adapters. The host list fragment fills the adapter's list with
 * loadFirstPage on refresh, appends loadNextPage on load more, and calls setPage(2) after a
 * first page replaced the rows.
 */
public abstract class ContentAdapter extends BaseAdapter {

    /**
     * Page 1 (the list fragment passes null).
     */
    public abstract List<ListItem> loadFirstPage(ListItem item);

    /**
     * The next page; Weibo adapters read their cursor from item.
     */
    public abstract List<ListItem> loadNextPage(ListItem item);

    /**
     * Sets the page the next loadNextPage asks for. Cursor-paged adapters keep no page.
     */
    public void setPage(int page) {
    }
}
