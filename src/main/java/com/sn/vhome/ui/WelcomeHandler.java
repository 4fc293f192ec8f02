/*
 * Dispatches the welcome screen's delayed messages on the main thread. 253 calls decideNextPage
 * again, 255 calls scheduleNext with a 700 ms delay, and 254 loads the ad image at the path in
 * msg.obj with a fade-in, skipping a null path.
 */
package com.sn.vhome.ui;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
	final Welcome welcome;
	
	WelcomeHandler(Welcome welcome){
		super();
		this.welcome = welcome;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 253:
			welcome.decideNextPage();
			break;
		case 255:
			welcome.scheduleNext(msg.what, 700);
			break;
		case 254:
			if (msg.obj != null) {
				String adPath = (String) msg.obj;
				welcome.loadAdImage(adPath, true);
			}
			break;
		}		
	}
}
