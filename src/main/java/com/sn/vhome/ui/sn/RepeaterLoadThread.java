/*
 * Fetches the IR repeater codes for the owner's deviceId on this background thread, then posts a
 * RadioFillTask carrying the list to the owner's handler, so the radios are filled on that
 * handler's thread.
 */
package com.sn.vhome.ui.sn;

import java.util.List;

class RepeaterLoadThread extends Thread {

	final AddIRRepeater owner;

	RepeaterLoadThread(final AddIRRepeater OWNER) {
		this.owner = OWNER;
	}

	@Override
	public void run() {
		final List<String> codeList = owner.nexusService.getIrRepeaterCodes(owner.deviceId);
		owner.handler.post(new RadioFillTask(this, codeList));
	}
}
