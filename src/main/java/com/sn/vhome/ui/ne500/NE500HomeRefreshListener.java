/*
 * Any swipe refresh, whatever its direction, reruns the home's onConnected. The direction value is
 * ignored.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class NE500HomeRefreshListener implements SwipyRefreshListener {

	final NE500Home home;
	
	NE500HomeRefreshListener(NE500Home home) {
		super();
		this.home = home;
	}

	@Override
	public void onRefresh(SwipyRefreshDirection direction) {
		home.onConnected();
	}

}
