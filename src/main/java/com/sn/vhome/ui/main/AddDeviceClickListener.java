/*
 * Opens the add-device type picker screen whenever the view it is attached to is clicked, starting
 * it from the owning fragment.
 */
package com.sn.vhome.ui.main;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.filepicker.DialogAddDeviceTypes;

class AddDeviceClickListener implements View.OnClickListener {

	final DeviceListFragment owner;

	AddDeviceClickListener(DeviceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.context, DialogAddDeviceTypes.class);
		owner.startActivity(intent);
	}
}
