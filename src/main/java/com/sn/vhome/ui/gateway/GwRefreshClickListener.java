/*
 * Click handler that calls onConnected on its GWHome host on every click.
 */
package com.sn.vhome.ui.gateway;

import android.view.View;

class GwRefreshClickListener implements View.OnClickListener {
	final GWHome home;
	GwRefreshClickListener(GWHome host) {
		this.home = host;
	}
	@Override
	public void onClick(View v) {
		home.onConnected();
	}
}
