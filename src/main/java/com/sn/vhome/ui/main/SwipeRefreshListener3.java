/*
 * Pull-to-refresh handler with the same effect as the refresh button. It reloads the home list,
 * then resyncs the rooms of each home that has floors.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class SwipeRefreshListener3 implements SwipyRefreshListener {

	final HomeFragment fragment;

	SwipeRefreshListener3(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(SwipyRefreshDirection direction) {
		fragment.refreshData();
		fragment.syncAllRooms();
	}
	
}
