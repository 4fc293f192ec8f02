/*
 * Applies results on the TravelSettings screen by message code. 0xff replaces the home Wi-Fi list
 * and calls onConnected, and 0xfe replaces the company list and updates its divider. 0xfd closes
 * the progress dialog and finishes the screen, and 0xfc closes it and shows msg.obj as a toast.
 */
package com.sn.vhome.ui.settings.travel;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class TravelSettingsHandler extends Handler{
	final TravelSettings settings;

	TravelSettingsHandler(TravelSettings settings){
		this.settings = settings;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		int what = msg.what;
		
		if (what == 0xff) {
			if (msg.obj != null) {
				List<String> bssids = (List<String>) msg.obj;
				// Each list is cleared before adding, so a result replaces the previous entries
				// instead of appending to them.
				settings.homeWifis.clear();
				settings.homeWifis.addAll(bssids);
				settings.homeAdapter.setItems(settings.homeWifis);
				settings.onConnected();
			}
		}else if (what == 0xfe) {
			if (msg.obj != null) {
				List<String> bssids = (List<String>) msg.obj;
				settings.companyWifis.clear();
				settings.companyWifis.addAll(bssids);
				settings.companyAdapter.setItems(settings.companyWifis);
				settings.updateCompanyDivider();
			}
		}else if (what == 0xfd) {
			settings.dismissProgressDialog();
			settings.finish();
		}else if (what == 0xfc) {
			settings.dismissProgressDialog();
			settings.showToastText((String) msg.obj);
		}
	}
}
