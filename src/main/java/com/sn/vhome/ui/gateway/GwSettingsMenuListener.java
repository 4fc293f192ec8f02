/*
 * Option-menu handler for a GWHome screen with one entry: position 0 opens the settings page.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

import com.sn.vhome.widgets.scrollview.OnOptionItemClickListener;

class GwSettingsMenuListener implements OnOptionItemClickListener {
	final GWHome home;
	GwSettingsMenuListener(GWHome host) {
		this.home = host;
	}
	@Override
	public void onOptionItemClick(View view, int pos) {
		// Taps are dropped until the host is ready; every other position does nothing.
		if(!home.isReady())return;

		switch(pos) {
		case 0: GWHome.openPage(home, GwMenuItem.settings); break;
		}
	}
}
