/*
 * Handles a tap in the add dialog's list by closing the dialog and starting authorization for the
 * DeviceKey at the tapped position.
 */
package com.sn.vhome.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.sn.vhome.R;
import com.sn.vhome.model.DeviceKey;

import java.util.List;

class PickerItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceListFragment owner;
	final List<DeviceKey> items;

	PickerItemClickListener(DeviceListFragment owner, List<DeviceKey> items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.addDialog.dismiss();
		// A position at or beyond the end of the items list, for example 3 when three keys were
		// given, shows the pick-failure toast; the dialog has already been dismissed either way.
		if (position < items.size()) {
			DeviceKey key = items.get(position);
			owner.startObtainAuth(key);
		} else {
			owner.showToast(R.string.nsdp_pick_fail);
		}
	}
}
