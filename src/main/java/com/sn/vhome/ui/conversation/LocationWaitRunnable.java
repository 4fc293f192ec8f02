/*
 * Background loop for the location screen. While searching is set, it polls every 500 ms and
 * reports an idle map with message 0. After 30 s without a user action it stops, sends the timeout
 * message, sets a cancelled result unless one was sent, and finishes the activity.
 */
package com.sn.vhome.ui.conversation;

import android.app.Activity;

class LocationWaitRunnable implements Runnable {
	final LocationSwitchView switchView;

	LocationWaitRunnable(LocationSwitchView view) {
		switchView = view;
	}

	@Override
	public void run() {
		switchView.initialized = true;
		boolean timeout = false;
		while (switchView.searching) {
			if (switchView.dirty) {
				// A frame since the last poll means the map is still active: the flag is cleared
				// and the 30 s limit is tested; for example, a lastActionTime 31 s ago ends the
				// loop.
				if (switchView.mapChanged) {
					switchView.mapChanged = false;
					if (Math.abs(System.currentTimeMillis()
							- switchView.lastActionTime) > 30 * 1000) {
						switchView.searching = false;
						timeout = true;
					}
				} else {
					switchView.handler.sendEmptyMessage(0);
					switchView.dirty = false;
				}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		if (timeout) {
			switchView.handler.sendEmptyMessage(3);
		}
		if (!switchView.resultSent) {
			switchView.setResult(Activity.RESULT_CANCELED);
		}
		switchView.finish();
	}
}
