/*
 * Returns the linkage settings to the caller as RESULT_OK extras and then finishes the screen. The
 * switch-state extra is added only when nsCheckBox is checked. When noticeCheckBox is checked,
 * notice type 255 is sent. Otherwise, if ipcCheckBox is checked, notice type 254 is sent along
 * with the selected IPC's sub id, when there is one, and the chosen redirection. With neither box
 * checked, no notice extras are sent.
 */
package com.sn.vhome.ui.ns;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.device.DeviceInfo2;

class SensorLinkageSetConfirmClickListener implements View.OnClickListener {
	final SensorLinkageSet owner;

	SensorLinkageSetConfirmClickListener(SensorLinkageSet owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String actions = owner.buildActions();
		Intent data = new Intent();
		data.putExtra("actions", actions);
		data.putExtra("KEY_SWITCH_BUTTON_CHECK",
				owner.nsCheckBox.isChecked());
		if (owner.nsCheckBox.isChecked()) {
			data.putExtra("KEY_SWITCH_BUTTON",
					owner.outletSwitch.isChecked());
		}
		// 通知推送
		if (owner.noticeCheckBox.isChecked()) {
			data.putExtra("KEY_NOTICE_TYPE", 255);
		} else if (owner.ipcCheckBox.isChecked()) {
			data.putExtra("KEY_NOTICE_TYPE", 254);
			DeviceInfo2 ipcDevice = owner.getSelectedIpc();
			if (ipcDevice != null && ipcDevice.getSubDid() != null) {
				data.putExtra("KEY_NOTICE_IPC_SUBDID",
						ipcDevice.getSubDid());
			}
			data.putExtra("KEY_IPC_NOTICE_TYPE",
					owner.getSelectedRedirection());
		}

		owner.setResult(Activity.RESULT_OK, data);
		owner.finish();
	}
}
