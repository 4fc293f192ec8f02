/*
 * Applies the current network's SSID, posted by the second step's onWifiConnected with what 255,
 * to that step's SSID field. Null objects and other message codes are ignored.
 */
package com.sn.vhome.ui.ni200;

import android.os.Handler;
import android.os.Message;

class WifiSsidHandler extends Handler {
	
	final NI200AddStep2 step;
	
	WifiSsidHandler(NI200AddStep2 step) {
		this.step = step;
	}

	@Override
	public void handleMessage(Message msg){
		
		super.handleMessage(msg);
		switch (msg.what) {
		case 255:
			if (msg.obj != null){
				String matchingWifi = (String)msg.obj;
				step.ssidEdit.setText(matchingWifi);	
				
			}
			break;		
		}
	}

}
