/*
 * Opens AddRC for the remote type picked in RCTypeSelect, handing over the owner's nid, did, code,
 * subDid and device record plus the type's code as intent extras, then finishes the picker.
 */
package com.sn.vhome.ui.sn;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.remotecontrol.RemoteControlType;
import com.sn.vhome.ui.callback.ItemClickListener;

/**
 * 选择遥控器列表项的事件处理<br>
 * 
 */
class RcTypeSelectListener implements ItemClickListener{

	final RCTypeSelect owner;
	
	RcTypeSelectListener(final RCTypeSelect owner){
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(View v, int position, Object object) {
		// When checkClickInterval returns false, the click is dropped and nothing is started.
		if (owner.checkClickInterval()) {
			RemoteControlType type = (RemoteControlType) object;
			Intent intent = new Intent(owner, AddRC.class);
			intent.putExtra(IntentKey.nid.getKey(), owner.nid);
			intent.putExtra(IntentKey.did.getKey(), owner.did);
			intent.putExtra(IntentKey.code.getKey(), owner.code);
			intent.putExtra(IntentKey.subDid.getKey(), owner.subDid);
			// 设备清单
			intent.putExtra(IntentKey.classRecord.getKey(), owner.deviceRecord);
			intent.putExtra(IntentKey.type.getKey(), type.getCode());
			owner.startActivity(intent);
			// Finishing here removes the picker from the back stack, so leaving AddRC does not
			// return to it.
			owner.finish();
		}
	}

}
