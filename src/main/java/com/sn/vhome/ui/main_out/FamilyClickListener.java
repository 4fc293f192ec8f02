/*
 * On click, asks SmartFamily's service to sync devices from the server; nothing happens while the
 * service is null.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

class FamilyClickListener implements View.OnClickListener {
	final SmartFamily family;
	FamilyClickListener(SmartFamily family) {
		this.family = family;
	}

	@Override
	public void onClick(View v) {
		if(family.nexusService != null){
			family.nexusService.syncDevicesFromServer();
		}
	}
}
