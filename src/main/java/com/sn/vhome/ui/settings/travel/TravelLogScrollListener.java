/*
 * When the list asks for more, requests 50 logs starting from the id of the last shown entry.
 * Without a service or an entry, it only stops the loading indicator.
 */
package com.sn.vhome.ui.settings.travel;

import com.sn.vhome.model.TripLog;
import com.sn.vhome.widgets.scrollview.PullDownListener;

class TravelLogScrollListener implements PullDownListener{
	final TravelLogging logging;

	TravelLogScrollListener(TravelLogging logging){
		this.logging = logging;
	}
	
	@Override
	public void onScrollTop() {
	}

	@Override
	public void loadMore() {
		TripLog log = (TripLog) logging.adapter.getItem(logging.adapter.getCount()-1);
		if (logging.nexusService != null && log != null) {
			logging.nexusService.loadTravelLogs(log.getId(), 50);
		}else{
			logging.pullView.stopLoading();
		}
	}

}
