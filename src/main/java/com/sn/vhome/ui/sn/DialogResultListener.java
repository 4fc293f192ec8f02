/*
 * Handles the two buttons of a prompt dialog shown by BaseKeyListActivity; the dialog's Integer
 * parameter selects the action. Either button closes the dialog, and only the right button acts
 * further.
 */
package com.sn.vhome.ui.sn;

import android.app.Dialog;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.PromptListener;

class DialogResultListener implements PromptListener {
	final BaseKeyListActivity owner;
	
	DialogResultListener(BaseKeyListActivity b) {
		this.owner = b;
		return;
	}
	
	@Override
	public void onLeftClick(Dialog dialog, Object param) {
		dialog.dismiss();
	}

	@Override
	public void onRightClick(Dialog dialog, Object param) {
		dialog.dismiss();
		// The parameter must be a non-null Integer; any other object fails this cast, and null
		// fails the unboxing.
		switch(((Integer)param).intValue()) {
		case 255:
			// For 255, edit mode returns to view mode, add mode closes the screen, and any other
			// mode does nothing.
			switch (owner.uiState) {
				case edit:
					owner.setUiState(EditMode.view);
				break;
				// After finish() control falls into default and breaks, so nothing else runs.
				case add:
					owner.finish();
				default:
				break;
			}
		break;
		default:
		break;
		case 254:
			// With no service bound, 254 does nothing beyond dismissing the dialog.
			if(owner.nexusService != null) {
				int taskId = owner.nexusService.deleteItem(owner.networkId, owner.deviceId, owner.subDeviceId, owner.itemId);
				// The progress dialog is shown only when the returned task id is not a known code
				// value; showTaskFailure receives the id in both cases.
				if(!DeviceCapabilityUtils.isKnownCodeValue(taskId)) {
					owner.showProgressDialog();
				}
				owner.showTaskFailure(taskId);
			}
		}
	}
	
	@Override
	public void onCancel(Dialog dialog, Object param) { //do nothing
		
	}

	@Override
	public void onCheckedChanged(Dialog dialog, boolean checked) { //do nothing
		
	}
}
