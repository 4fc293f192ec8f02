package com.sn.vhome.widgets.scrollview;

/**
 * Callbacks for a pull-to-refresh and for loading more items.
 */
public interface PullDownListener {
	/** Listeners name this onRefresh, onScrollTop or onPullDown. */
	default void onRefresh() {
		onScrollTop();
		onPullDown();
	}

	/** Listeners name this onLoadMore or loadMore. */
	default void onLoadMore() {
		loadMore();
	}

	default void onScrollTop() {
	}

	default void onPullDown() {
	}

	default void loadMore() {
	}
}
