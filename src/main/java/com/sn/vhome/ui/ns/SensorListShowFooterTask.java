/*
 * Makes SensorList's add-button layout visible; SensorListScrollListener posts this task with a
 * 100 ms delay.
 */
package com.sn.vhome.ui.ns;

import android.view.View;

class SensorListShowFooterTask implements Runnable {
	final SensorListScrollListener listener;

	SensorListShowFooterTask(SensorListScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.addButtonLayout.setVisibility(View.VISIBLE);
	}
}
