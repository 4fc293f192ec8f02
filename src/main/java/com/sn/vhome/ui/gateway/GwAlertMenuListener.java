/*
 * Option-menu handler for a GWHome screen that maps taps to the alert, user and settings pages
 * through GWHome.openPage.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

class GwAlertMenuListener implements OnOptionItemClickListener {
	final GWHome home;
	GwAlertMenuListener(GWHome host) {
		this.home = host;
	}
	@Override
	public void onOptionItemClick(View view, int pos) {
		// Taps are dropped until the host is ready; positions other than 0 to 2 match no case and
		// do nothing.
		if(!home.isReady())return;

		switch(pos){
		case 0: GWHome.openPage(home, GwMenuItem.alert); break;
		case 1: GWHome.openPage(home, GwMenuItem.user); break;
		case 2: GWHome.openPage(home, GwMenuItem.settings); break;
		}
	}
}
