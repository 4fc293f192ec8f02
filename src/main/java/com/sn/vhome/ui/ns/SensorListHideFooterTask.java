/*
 * Hides SensorList's add-button layout; SensorListScrollListener posts this task with a 100 ms
 * delay.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class SensorListHideFooterTask implements Runnable {
	final SensorListScrollListener listener;

	SensorListHideFooterTask(SensorListScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.addButtonLayout.setVisibility(View.GONE);
	}
}
