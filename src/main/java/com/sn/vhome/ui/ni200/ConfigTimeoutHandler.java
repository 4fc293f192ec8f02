/*
 * Receives the message with what 255 that ProgressCountDownTimer posts when the countdown ends,
 * and switches the third step from its progress display to its fail button.
 */
package com.sn.vhome.ui.ni200;

import android.os.Handler;
import android.os.Message;

class ConfigTimeoutHandler extends Handler {
	
	final NI200AddStep3 step;
	
	ConfigTimeoutHandler(NI200AddStep3 step) {
		this.step = step;
	}

	@Override
	public void handleMessage(Message msg){		
		super.handleMessage(msg);
		switch (msg.what) {
		case 255:
			step.showProgress(false);
			break;
		}
	}
}
