/*
 * On a result item click that passes the click-interval check, opens the gateway settings screen
 * with node id, device did, name and type. Unlike the host list listener, it does not wait for a
 * result.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.function.OnResultItemClickListener;

class GWOptimizationSettingsClickListener implements OnResultItemClickListener {
	
	final GWOptimization owner;
	
	GWOptimizationSettingsClickListener(GWOptimization owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View v) {
		if (owner.checkClickInterval()) {
			Intent intent = new Intent(owner, GWSettings.class);
			intent.putExtra(IntentKey.nid.getKey(), owner.nodeId);
			intent.putExtra(IntentKey.did.getKey(), owner.deviceDid);
			intent.putExtra(IntentKey.name.getKey(), owner.deviceName);
			intent.putExtra(IntentKey.type.getKey(), owner.deviceType);
			owner.startActivity(intent);
		}	
	}
}
