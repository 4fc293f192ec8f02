/*
 * Toggles one socket through the bound service. The adapter's stored value for the kid decides the
 * command: close when it counts as open, open otherwise. On success the click stamps
 * lastRefreshTime and shows a progress dialog.
 */
package com.sn.vhome.ui.ne500;

import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines.SocketValue;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.DeviceCapabilityUtils;

class SocketTriggerListener implements ItemClickListener {

	final SensorSocket scencePannel;

	SocketTriggerListener(SensorSocket scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void onItemClick(View v, int index, Object data) {
		if (data == null) {
			return;
		}
		SubKeyRecord record = (SubKeyRecord) data;
		String val = SocketValue.open.getValue();
		String kid = record.getKid();
		
		String value = scencePannel.socketAdapter.getValue(kid);
		// With no stored value the command is open, so a socket that has never been polled is
		// switched on at the first tap.
		if (value != null && SocketValue.isOpen(value)) {
			val = SocketValue.close.getValue();
		}
		
		if (scencePannel.nexusService != null) {
			int id = scencePannel.nexusService.sendSubKeyCommand(
					scencePannel.networkId, scencePannel.deviceId,
					scencePannel.subDeviceId,
					scencePannel.deviceCode, kid, val);
			// An offline code reports the failure and skips both the timestamp and the dialog.
			if (DeviceCapabilityUtils.isOfflineCode(id)) {
				scencePannel.showTaskFailure(id);
				return;
			}
			
			// This timestamp starts SocketHandler's 1500 ms window in which poll replies are
			// ignored.
			scencePannel.lastRefreshTime = System.currentTimeMillis();
			scencePannel.showProgressDialog();
		}
	}

}
