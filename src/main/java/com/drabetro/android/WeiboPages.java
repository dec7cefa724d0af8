package com.drabetro.android;

import com.drabetro.model.ListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The pages that the list fragment keeps for a Weibo list (StatusRequest, CommentRequest pages):
 * the last page gives the next page's cursor, and the pages' rows fill the adapter's list.
 */
abstract class WeiboPages<T> extends ArrayList<ListItem> {
	private final List<T> rows;

	WeiboPages(List<T> rows) {
		this.rows = rows;
	}

	/** The rows of one page. */
	abstract List<T> rowsOf(ListItem page);

	@Override
	public boolean addAll(Collection<? extends ListItem> pages) {
		for (ListItem page : pages) {
			if (page != null) {
				rows.addAll(rowsOf(page));
				add(page);
			}
		}
		return true;
	}

	@Override
	public void clear() {
		rows.clear();
		super.clear();
	}
}
