/*
 * On click, opens the MenuIpc screen for the current IpcSettings device, passing its did, nid and
 * subDid as extras; no type or settings record is sent.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;

class OpenMenuClickListener implements View.OnClickListener {

	final IpcSettings settings;
	
	OpenMenuClickListener(IpcSettings set) {
		this.settings = set;
	}
	
	@Override
	public void onClick(View view) { 
		
		Intent intent = new Intent(this.settings, MenuIpc.class);
		intent.putExtra(IntentKey.did.getKey(), this.settings.did);
		intent.putExtra(IntentKey.nid.getKey(), this.settings.nid);
		intent.putExtra(IntentKey.subDid.getKey(), this.settings.subDid);
		this.settings.startActivity(intent);
	}

}
