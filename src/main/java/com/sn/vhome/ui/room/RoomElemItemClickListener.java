/*
 * Stores the tapped item's key as the selection in RoomElemActivity's appliance adapter. The item
 * must be a Ne500Defines.LoadAppliance, or the cast throws.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.ui.callback.ItemClickListener;

class RoomElemItemClickListener implements ItemClickListener {
	
	final RoomElemActivity activity;

	RoomElemItemClickListener(RoomElemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position, Object item) {
		Ne500Defines.LoadAppliance la = (Ne500Defines.LoadAppliance) item;
		activity.loadApplianceAdapter.setSelectedKey(la.getKey());
	}
}
