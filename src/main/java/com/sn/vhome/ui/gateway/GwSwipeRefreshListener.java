/*
 * Swipe-to-refresh handler that calls onConnected on its GWHome2 host in either direction;
 * GwMessageHandler stops the spinner on list or error results.
 */
package com.sn.vhome.ui.gateway;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class GwSwipeRefreshListener implements SwipyRefreshListener {
	final GWHome2 home;
	GwSwipeRefreshListener(GWHome2 home) {
		this.home = home;
	}
	@Override
	public void onRefresh(SwipyRefreshDirection direction) {
		home.onConnected();
	}
}
