/*
 * Timer task that posts message 4, which LoginHandler handles as a login timeout.
 */
package com.sn.vhome.ui;

import java.util.TimerTask;

class LoginTimeoutTask extends TimerTask {
	final Login owner;

	LoginTimeoutTask(Login login) {
		this.owner = login;
	}

	@Override
	public void run() {
		this.owner.handler.sendEmptyMessage(4);// 连接超时
	}
}
