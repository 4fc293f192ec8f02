/*
 * Applies scan results on the handler's thread. For what 255 it replaces the contents of the
 * screen's results list and refreshes the adapter. Even when the message has no list, it clears
 * the searching state and updates the result views.
 */
package com.sn.vhome.ui.ni200;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class WifiScanHandler extends Handler {
	
	final SystemWifiSearch search;
	
	WifiScanHandler(SystemWifiSearch search) {
		this.search = search;
	}

	@Override
	public void handleMessage(Message msg){
		switch (msg.what) {
		
		case 255:
			if (msg.obj != null){
				List<ScanResult> results = (List<ScanResult>) msg.obj;
				search.results.clear();
				search.results.addAll(results);
				search.adapter.setResults(search.results);				
			}
			search.setSearching(false);
			search.onSettingsReset();
			break;
		}
	}
}
