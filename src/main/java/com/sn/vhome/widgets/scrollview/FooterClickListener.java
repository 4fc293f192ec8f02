/*
 * Click listener for the footer of a MoreListView that asks that list to start loading more items
 * on each click.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.View;

/**
 * MoreListView底部点击监听
 */
class FooterClickListener implements View.OnClickListener {
	final MoreListView moreListView;
	
	FooterClickListener(MoreListView moreLV) {
		super();
		this.moreListView = moreLV;
	}

	/** 上拉加载监听 */
	@Override
	public void onClick(View v) {
		moreListView.startLoading();
	}
}
