/*
 * Calls refreshSockets on SensorSocket when the swipe layout is pulled, whichever edge the pull
 * came from.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class SocketRefreshListener implements SwipyRefreshListener {

	final SensorSocket scencePannel;

	SocketRefreshListener(SensorSocket scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void onRefresh(SwipyRefreshDirection direction) {
		scencePannel.refreshSockets();
	}

}
