package com.sn.vhome.widgets.scrollview;

/**
 * Callbacks for a pull-to-refresh and for loading more items.
 */
public interface PullDownListener {
	public void onRefresh();

	public void onLoadMore();
}
