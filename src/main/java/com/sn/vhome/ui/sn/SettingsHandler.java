/*
 * Applies IRRepeaterSettings updates on the handler's thread according to the what code: 252
 * stores a loaded record and its address, 253 shows an error text, 254 shows the saved address and
 * returns to view mode, and 255 sets a new title. Every other code goes to handleCommonMessage.
 */
package com.sn.vhome.ui.sn;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.ui.mode.EditMode;

class SettingsHandler extends Handler {

	final IRRepeaterSettings owner;

	SettingsHandler(final IRRepeaterSettings OWNER) {
		this.owner = OWNER;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 252:
			// sub device record loaded
			if (msg.obj != null) {
				// A null obj leaves the earlier record and address unchanged.
				owner.subDeviceRecord = (NeSubDeviceRecord) msg.obj;
				owner.setAddress(owner.subDeviceRecord.getAddr());
			}
			break;
		case 253:
			owner.dismissProgressDialog();
			// Dismisses the dialog opened by SettingsClickListener before showing the failure
			// text.
			owner.showToastText((String) msg.obj);
			break;
		case 254:
			// address saved, back to view mode
			owner.dismissProgressDialog();
			owner.setAddress((String) msg.obj);
			owner.applyUiState(EditMode.view);
			break;
		case 255:
			// new title
			if (msg.obj != null) {
				owner.deviceName = (String) msg.obj;
				owner.getTitleBar().setTitleTag(owner.deviceName);
			}
			break;
		default:
			// Falls through to the owner's shared handling for codes not listed above.
			owner.handleCommonMessage(msg);
		}

	}

}
