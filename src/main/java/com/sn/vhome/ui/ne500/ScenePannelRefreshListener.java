/*
 * Calls refreshScenes on SensorScencePannel when the swipe layout is pulled, whichever edge the
 * pull came from.
 */
package com.sn.vhome.ui.ne500;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class ScenePannelRefreshListener implements SwipyRefreshListener {

	final SensorScencePannel scencePannel;

	ScenePannelRefreshListener(SensorScencePannel scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void onRefresh(SwipyRefreshDirection direction) {
		scencePannel.refreshScenes();
	}

}
