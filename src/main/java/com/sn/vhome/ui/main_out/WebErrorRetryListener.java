/*
 * Refresh handler for the title bar: once the click-interval check passes, it reloads the page,
 * skipping the reload while the web view is still unbound.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

class WebErrorRetryListener implements View.OnClickListener {
	final LiveHallFragment owner;

	WebErrorRetryListener(LiveHallFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.checkClickInterval()) {
			if (owner.webView != null) {
				owner.reloadPage();
			}
		}
	}
}
