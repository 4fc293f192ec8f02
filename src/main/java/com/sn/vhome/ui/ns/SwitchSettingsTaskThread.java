/*
 * Runs nexusService.startSwitchSetting on a background thread so the call stays off the UI thread.
 */
package com.sn.vhome.ui.ns;

class SwitchSettingsTaskThread extends Thread {

	final SwitchSettings owner;

	SwitchSettingsTaskThread(SwitchSettings owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.nexusService.startSwitchSetting();
	}
}
