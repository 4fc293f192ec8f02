/*
 * Click handler that opens GWSettings from a GWHome2 screen. It passes the host's node id, device
 * id, name and type as extras under getKey5() keys. No readiness check runs first, so null fields
 * are passed as they are.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class GwSettingsClickListener implements View.OnClickListener {
	final GWHome2 home;
	GwSettingsClickListener(GWHome2 host) {
		this.home = host;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(home, GWSettings.class);
        intent.putExtra(IntentKey.nid.getKey5(), home.nodeId);
        intent.putExtra(IntentKey.did.getKey5(), home.deviceId);
        intent.putExtra(IntentKey.name.getKey5(), home.deviceName);
        intent.putExtra(IntentKey.type.getKey5(), home.deviceType);
        home.startActivity(intent);
	}

}
