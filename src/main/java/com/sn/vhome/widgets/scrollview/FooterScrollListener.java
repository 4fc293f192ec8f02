/*
 * Scroll listener that keeps the latest visible range of a MoreListView and, when scrolling comes
 * to rest with the last item in view, asks the list to start loading more.
 */
package com.sn.vhome.widgets.scrollview;

import android.widget.AbsListView;

/**
 * MoreListView滚动事件监听
 */
class FooterScrollListener implements AbsListView.OnScrollListener {
	private int firstVisibleItem;
	final MoreListView moreListView;
	private int scrollState;
	private int totalItemCount;
	private int visibleItemCount;
	
	FooterScrollListener(MoreListView moreLV) {
		super();
		scrollState = 0;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
		this.moreListView = moreLV;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acting only on a change of state means a repeated idle report does not start a second
		// load.
		if (this.scrollState != scrollState) {
            this.scrollState = scrollState;
            // The end is reached when the first visible index equals total minus visible; for
            // example 20 items with 8 visible are at the end when item 12 is first. Totals include
            // the footer, and a list that fits on screen never triggers.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && 
            		totalItemCount > 0 && 
            		totalItemCount > visibleItemCount && 
            		(totalItemCount - visibleItemCount) == firstVisibleItem) {
            	moreListView.startLoading();
            }
        }
	}

}
