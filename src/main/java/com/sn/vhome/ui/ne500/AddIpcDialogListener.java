/*
 * Handles the two buttons of a prompt dialog shown by AddIpcActivity, and both buttons dismiss the
 * dialog and then close the activity. When the activity reports bridging, the right button first
 * opens GWObtainAuth with an interface type extra plus the activity's nid, deviceType, ipcName and
 * did values. Otherwise it shows the Wi-Fi bridging failure toast.
 */
package com.sn.vhome.ui.ne500;

import android.app.Dialog;
import android.content.Intent;

import com.sn.vhome.R;
import com.sn.vhome.ui.gateway.GWObtainAuth;
import com.sn.vhome.widgets.PromptListener;

class AddIpcDialogListener implements PromptListener {

	final AddIpcActivity activity;
	
	AddIpcDialogListener(AddIpcActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRightClick(Dialog dialog, Object object) {
		dialog.dismiss();
		if (activity.isBridging()) {
    		Intent intent = new Intent(activity, GWObtainAuth.class);
    		intent.putExtra("interface_type", 4094);
    		intent.putExtra("vhome.data.device.jid", activity.nid);
    		intent.putExtra("vhome.data.device.type", activity.deviceType);
    		intent.putExtra("vhome.data.device.name", activity.ipcName);
    		intent.putExtra("vhome.data.device.did", activity.did);
    		activity.startActivity(intent);
    		activity.finish();
    	} else {
    		activity.showToast(R.string.search_ipc_fail_bridging_prompt_wifi);
    		activity.finish();
    	}		
	}

	@Override
	public void onLeftClick(Dialog dialog, Object object) {
		dialog.dismiss();
		activity.finish();
	}

	/**
	 * Checkbox and cancel events are ignored, so they leave the dialog and activity as they are.
	 */
	@Override
	public void onCheckedChanged(Dialog dialog, boolean object) {
	}

	@Override
	public void onCancel(Dialog dialog, Object object) {
	}

}
