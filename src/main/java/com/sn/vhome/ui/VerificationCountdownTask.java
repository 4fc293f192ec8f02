/*
 * Timer task for the verification-code countdown: it posts 11 once countdownSeconds is zero or
 * below and 10 otherwise, leaving the decrement to the handler.
 */
package com.sn.vhome.ui;

import java.util.TimerTask;

class VerificationCountdownTask extends TimerTask {
	final RegByMobile owner;

	VerificationCountdownTask(RegByMobile mobile) {
		this.owner = mobile;
	}

	@Override
	public void run() {

		if (this.owner.countdownSeconds <= 0) {
			this.owner.handler.sendEmptyMessage(11);// 计时结束可重新发送获取验证码
		} else {
			this.owner.handler.sendEmptyMessage(10);
		}

	}
}
