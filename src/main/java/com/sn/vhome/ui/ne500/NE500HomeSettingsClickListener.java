/*
 * Opens GWSettings when clicked, passing the home's nid, did, name and type under the same
 * IntentKey keys that the host list and add screen receive. The settings screen therefore gets the
 * device currently shown.
 */
package com.sn.vhome.ui.ne500;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.gateway.GWSettings;

class NE500HomeSettingsClickListener implements View.OnClickListener {
	
	final NE500Home home;
	
	NE500HomeSettingsClickListener(NE500Home home) {
		super();
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(home, GWSettings.class);
		intent.putExtra(IntentKey.nid.getKey5(), home.nid);
		intent.putExtra(IntentKey.did.getKey5(), home.did);
		intent.putExtra(IntentKey.name.getKey5(), home.name);
		intent.putExtra(IntentKey.type.getKey5(), home.type);
		home.startActivity(intent);
	}

}
