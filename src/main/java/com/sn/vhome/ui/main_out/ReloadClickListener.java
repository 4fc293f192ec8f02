/*
 * Reloads the live hall page when the error view is tapped, but only if the owner's click-interval
 * check passes.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final LiveHallFragment owner;

	ReloadClickListener(LiveHallFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.checkClickInterval()) {
			owner.reloadPage();
		}
	}
}
