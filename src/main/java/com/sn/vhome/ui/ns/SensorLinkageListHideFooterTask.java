/*
 * Hides the list's add-button layout; SensorLinkageListScrollListener posts this task with a 100
 * ms delay.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class SensorLinkageListHideFooterTask implements Runnable {
	final SensorLinkageListScrollListener listener;

	SensorLinkageListHideFooterTask(SensorLinkageListScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.list.addBtnLayout.setVisibility(View.GONE);
	}
}
