/*
 * Option-menu handler for a GWHome screen that maps positions 0 to 3 to the host, ipc, media and
 * alert pages through GWHome.openPage.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

class GwHostIpcMenuListener implements OnOptionItemClickListener {
	final GWHome home;
	GwHostIpcMenuListener(GWHome host) {
		this.home = host;
	}
	@Override
	public void onOptionItemClick(View view, int pos) {
		// Taps are dropped until the host is ready; any other position matches no case.
		if(!home.isReady())return;
		
		switch(pos){
		case 0: GWHome.openPage(home, GwMenuItem.host); break;
		case 1: GWHome.openPage(home, GwMenuItem.ipc); break;
		case 2: GWHome.openPage(home, GwMenuItem.media); break;
		case 3: GWHome.openPage(home, GwMenuItem.alert); break;
		}
	}
}
