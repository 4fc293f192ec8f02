/*
 * Handler that finishes a PullView's refresh on message 3 and ends a load-more on message 5,
 * clearing the loading flag, restoring the footer's more text and hiding its progress.
 */
package com.sn.vhome.widgets.scrollview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;

class PullHandler extends Handler {
	final PullView pullView;

	PullHandler(PullView pullView) {
		this.pullView = pullView;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			pullView.listView.onRefreshComplete();
			break;
		case 5:
			pullView.loading = false;
			pullView.footerText.setText(pullView.getResources().getString(
					R.string.more));
			pullView.footerProgress.setVisibility(View.GONE);
			break;
		}
	}
}
