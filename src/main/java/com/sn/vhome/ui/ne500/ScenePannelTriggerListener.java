/*
 * Triggers a scene key through the bound service by sending the trigger value for its kid. On
 * success it marks the icon selected, posts code 250 so the handler clears that mark one second
 * later, and shows a progress dialog. An offline result code ends the click through
 * showTaskFailure before any state changes.
 */
package com.sn.vhome.ui.ne500;

import android.os.Message;
import android.view.View;

import com.sn.vhome.model.ne500.Ne500Defines.TriggerValue;
import com.sn.vhome.model.ne500.SubKeyRecord;
import com.sn.vhome.ui.callback.ItemClickListener;
import com.sn.vhome.utils.DeviceCapabilityUtils;

/**
 * 触发情景模式
 * 
 */
class ScenePannelTriggerListener implements ItemClickListener {

	final SensorScencePannel scencePannel;

	ScenePannelTriggerListener(SensorScencePannel scencePannel) {
		this.scencePannel = scencePannel;
	}

	@Override
	public void onItemClick(View v, int index, Object data) {
		if (data == null) {
			return;
		}
		SubKeyRecord record = (SubKeyRecord) data;
		String val = TriggerValue.trigger.getValue();
		String kid = record.getKid();
		// With no bound service the click does nothing.
		if (scencePannel.nexusService != null) {
			int id = scencePannel.nexusService.sendSubKeyCommand(
					scencePannel.networkId, scencePannel.deviceId,
					scencePannel.subDeviceId,
					scencePannel.deviceCode, kid, val);
			if (DeviceCapabilityUtils.isOfflineCode(id)) {
				scencePannel.showTaskFailure(id);
				return;
			}
			scencePannel.sceneAdapter.putValue(kid,
					TriggerValue.trigger.getValue());
			scencePannel.sceneAdapter.notifyDataSetChanged();
			
			// removeMessages drops every pending 250, whatever its kid. So a second tap within the
			// second cancels the first kid's clear, and only the latest kid is cleared.
			scencePannel.handler.removeMessages(250);
			Message mesage = scencePannel.handler.obtainMessage(250);
			mesage.obj = kid;
			scencePannel.handler.sendMessageDelayed(mesage, 1000L);
			
			scencePannel.lastRefreshTime = System.currentTimeMillis();

			scencePannel.showProgressDialog();
		}
	}

}
