/*
 * Sends message 1 to the owner's handler on each timer tick, and SwitchSettingsHandler turns each
 * one into a single progress step.
 */
package com.sn.vhome.ui.ns;

import java.util.TimerTask;

// 定时更新进度
class SwitchSettingsTimerTask extends TimerTask {

	final SwitchSettings owner;

	SwitchSettingsTimerTask(SwitchSettings owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.handler.sendEmptyMessage(1);
	}
}
