/*
 * Option-menu handler for a GWHome screen that maps positions 0 to 3 to the score, sw, user and
 * settings pages through GWHome.openPage.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

class GwScoreMenuListener implements OnOptionItemClickListener {
	final GWHome home;
	GwScoreMenuListener(GWHome host) {
		this.home = host;
	}
	@Override
	public void onOptionItemClick(View view, int pos) {
		// Taps are dropped until the host is ready; any other position matches no case.
		if(!home.isReady())return;
		
		switch(pos){
		case 0: GWHome.openPage(home, GwMenuItem.score); break;
		case 1: GWHome.openPage(home, GwMenuItem.sw); break;
		case 2: GWHome.openPage(home, GwMenuItem.user); break;
		case 3: GWHome.openPage(home, GwMenuItem.settings); break;
		}
	}
}
