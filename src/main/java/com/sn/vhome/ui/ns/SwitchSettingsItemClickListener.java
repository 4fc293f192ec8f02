/*
 * When a network is picked from the Wi-Fi list dialog, copies its name into the SSID field. It
 * then dismisses the dialog if one is present and moves focus to the password field.
 */
package com.sn.vhome.ui.ns;

import android.view.View;
import android.widget.AdapterView;

class SwitchSettingsItemClickListener implements
		AdapterView.OnItemClickListener {
	final SwitchSettings owner;

	SwitchSettingsItemClickListener(SwitchSettings owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's items must be Strings; any other type throws ClassCastException at this
		// cast.
		owner.ssidInput.setText((String) parent.getAdapter().getItem(position));
		if (owner.wifiDialog != null) {
			owner.wifiDialog.dismiss();
		}
		owner.passwordInput.requestFocus();
	}
}
