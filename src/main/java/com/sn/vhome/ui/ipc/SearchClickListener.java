/*
 * When a click passes the click-interval check, calls updateActionState with true on the home
 * screen.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final IpcHome home;

	SearchClickListener(IpcHome home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		if (home.checkClickInterval()) {
			home.updateActionState(true);
		}
	}
}
