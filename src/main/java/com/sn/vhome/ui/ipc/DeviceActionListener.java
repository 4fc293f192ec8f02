/*
 * Sends taps on a row's content area or video area to the home screen, which opens the player for
 * that device only if its click-interval check passes.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;

class DeviceActionListener implements DeviceItemListener {

	final IpcHome home;

	DeviceActionListener(IpcHome home) {
		this.home = home;
	}

	@Override
	public void onContentClick(View view, int position, DeviceInfo2 deviceInfo) {
		if (home.checkClickInterval()) {
			home.openPlayer(deviceInfo);
		}
	}

	@Override
	public void onVideoClick(View view, int position, DeviceInfo2 deviceInfo) {
		if (home.checkClickInterval()) {
			home.openPlayer(deviceInfo);
		}
	}
}
