/*
 * PullDownListener whose onRefresh and onLoadMore do nothing, replacing the interface defaults.
 */
package com.sn.vhome.widgets.scrollview;

class PullDownListenerImpl implements PullDownListener {
	final PullView pullView;

	PullDownListenerImpl(PullView pullView) {
		this.pullView = pullView;
	}

	public void onRefresh() {
	}

	public void onLoadMore() {
	}
}
