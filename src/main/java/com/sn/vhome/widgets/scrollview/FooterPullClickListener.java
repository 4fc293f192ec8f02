/*
 * Handles footer clicks on a PullView by starting a load-more, showing the loading text and
 * progress before calling the pull listener.
 */
package com.sn.vhome.widgets.scrollview;

import android.view.View;

import com.sn.vhome.R;

class FooterPullClickListener implements View.OnClickListener {
	final PullView pullView;

	FooterPullClickListener(PullView pullView) {
		this.pullView = pullView;
	}

	public void onClick(View v) {
		// The loading flag drops repeat clicks until PullHandler clears it on message 5.
		if (!pullView.loading) {
			pullView.loading = true;
			pullView.footerText.setText(pullView.getResources().getString(R.string.loading));
			pullView.footerProgress.setVisibility(View.VISIBLE);
			pullView.pullListener.onLoadMore();
		}
	}
}
