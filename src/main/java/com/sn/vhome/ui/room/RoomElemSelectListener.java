/*
 * Moves RoomElemActivity to page 1 only when an appliance is selected. It refreshes the bound
 * elements before updating the title; with no selection it shows a toast asking for one.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.R;

class RoomElemSelectListener implements android.view.View.OnClickListener{
	
	final RoomElemActivity activity;

	RoomElemSelectListener(RoomElemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loadApplianceAdapter.getSelectedAppliance() != null) {
			activity.viewPager.setCurrentItem(1);
			activity.refreshBindElems();
			activity.updatePageTitle();
		} else {
			activity.showToast(R.string.please_select_elem);
		}
	}
}
