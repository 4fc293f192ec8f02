/*
 * Option-menu handler for a GWHome screen that maps position 0 to the ipc page and position 1 to
 * settings.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

class GwIpcSettingsListener implements OnOptionItemClickListener {
	final GWHome home;
	GwIpcSettingsListener(GWHome host) {
		this.home = host;
	}
	@Override
	public void onOptionItemClick(View view, int pos) {
		// Taps are dropped until the host is ready; other positions do nothing.
		if(!home.isReady())return;

		switch(pos){
		case 0: GWHome.openPage(home, GwMenuItem.ipc); break;
		case 1: GWHome.openPage(home, GwMenuItem.settings); break;
		}
	}
}
