/*
 * Loads received network strings into TravelWifiSet. Message 0xff with a list replaces set.wifis
 * and asks the adapter to redraw; other codes and a null list are ignored.
 */
package com.sn.vhome.ui.settings.travel;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class WifiSetHandler extends Handler{
	final TravelWifiSet set;
	
	WifiSetHandler(TravelWifiSet set){
		this.set = set;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		int what = msg.what;
		
		if (what == 0xff) {
			if (msg.obj != null) {
				List<String> bssids = (List<String>) msg.obj;
				// Replaces rather than appends; the networks already chosen stay checked.
				set.wifis.clear();
				set.wifis.addAll(bssids);
				set.adapter.notifyDataSetChanged();
			}
		}
	}
}
