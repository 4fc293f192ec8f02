/*
 * On a result item click that passes the click-interval check, opens the host list with node,
 * device, type and name. The attention state is added only when it is known. The list is started
 * for a result with request code 255, which the owning screen receives back under that code.
 */
package com.sn.vhome.ui.gateway;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.widgets.function.OnResultItemClickListener;

class GWOptimizationHostListClickListener implements OnResultItemClickListener {
	
	final GWOptimization owner;
	
	GWOptimizationHostListClickListener(GWOptimization owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(View v) {
		if (owner.checkClickInterval()) {
			// jump to host list
			Intent intent = new Intent(owner, HostList.class);
			intent.putExtra(IntentKey.nid.getKey(), owner.nodeId);
			intent.putExtra(IntentKey.did.getKey(), owner.deviceDid);
			intent.putExtra(IntentKey.type.getKey(), owner.deviceType);
			intent.putExtra(IntentKey.name.getKey(), owner.deviceName);
			if (owner.state != null) {
				intent.putExtra(IntentKey.state.getKey(), owner.state);
			}
			owner.startActivityForResult(intent, 255);
		}
	}
}
