/*
 * Makes the list's add-button layout visible; SensorLinkageListScrollListener posts this task with
 * a 100 ms delay.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class SensorLinkageListShowFooterTask implements Runnable {
	final SensorLinkageListScrollListener listener;

	SensorLinkageListShowFooterTask(SensorLinkageListScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.list.addBtnLayout.setVisibility(View.VISIBLE);
	}
}
