/*
 * Reloads the owning fragment on every swipe refresh; the refresh direction is ignored, so both
 * directions behave the same.
 */
package com.sn.vhome.ui.main;

import com.sn.vhome.widgets.swipy.SwipyRefreshDirection;
import com.sn.vhome.widgets.swipy.SwipyRefreshListener;

class SwipeRefreshListener2 implements SwipyRefreshListener {
	final DeviceListFragment owner;

	SwipeRefreshListener2(DeviceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(SwipyRefreshDirection direction) {
		owner.reload();
	}
}
