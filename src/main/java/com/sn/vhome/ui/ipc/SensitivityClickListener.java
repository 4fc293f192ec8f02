/*
 * Handles taps in the sensitivity picker dialog. Each level button first marks itself selected. It
 * then closes at once if the device already has that level, or sends the new level through the
 * dialog's nexusService. After a send, an online result waits behind a progress dialog whose
 * outcome arrives through SensitivityHandler, while an offline code closes the dialog.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.widgets.ClickListener;

class SensitivityClickListener implements ClickListener {
	final DialogIpcSetSensitivity sensitivityDialog;
	
	SensitivityClickListener(DialogIpcSetSensitivity sensitivityDialog) {
		this.sensitivityDialog = sensitivityDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 常规
		case R.id.dialog_pick_normal: {
			sensitivityDialog.selectSensitivity(R.id.dialog_pick_normal);
			// The current level comes from getChannel and is compared with the enum's raw number,
			// e.g. 100 for normal. A null channel always goes on to a send.
			if (sensitivityDialog.device.getChannel() != null
					&& sensitivityDialog.device.getChannel() == SensitivityLevel.normal
							.getValue()) {
				sensitivityDialog.finish();
				break;
			} else if (sensitivityDialog.nexusService != null) {
				int errCode = sensitivityDialog.nexusService
						.setIpcSensitivity(
								sensitivityDialog.deviceJid,
								sensitivityDialog.deviceDid,
								sensitivityDialog.deviceMac,
								SensitivityLevel.normal.getValue());
				// Any code that is not an offline one keeps the dialog open behind a progress
				// dialog; an offline code closes it.
				if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
					sensitivityDialog.showProgressDialog();
				} else {
					sensitivityDialog.finish();
				}
				// showTaskFailure gets every code, success or not, after the choice to wait or
				// close.
				sensitivityDialog.showTaskFailure(errCode);
				break;
			} else {
				// Without a service nothing can be sent, so the dialog just closes.
				sensitivityDialog.finish();
				break;
			}
		}
		// 高
		case R.id.dialog_pick_high: {
			// Same steps as the normal button, but with the high level's raw value, 49.
			sensitivityDialog.selectSensitivity(R.id.dialog_pick_high);
			if (sensitivityDialog.device.getChannel() != null
					&& sensitivityDialog.device.getChannel() == SensitivityLevel.high
							.getValue()) {
				sensitivityDialog.finish();
				break;
			} else if (sensitivityDialog.nexusService != null) {
				int errCode = sensitivityDialog.nexusService
						.setIpcSensitivity(
								sensitivityDialog.deviceJid,
								sensitivityDialog.deviceDid,
								sensitivityDialog.deviceMac,
								SensitivityLevel.high.getValue());
				if (!DeviceCapabilityUtils.isOfflineCode(errCode)) {
					sensitivityDialog.showProgressDialog();
				} else {
					sensitivityDialog.finish();
				}
				sensitivityDialog.showTaskFailure(errCode);
				break;
			} else {
				sensitivityDialog.finish();
				break;
			}
		}
		// Cancel closes without sending. Each level case leaves the switch through a break in
		// every branch, and view ids with no case do nothing.
		case R.id.dialog_pick_cancel: {
			sensitivityDialog.finish();
			break;
		}
		}
	}
}
