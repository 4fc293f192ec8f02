/*
 * Finds the camera for the pending call's from and to in the device store and either hands it to
 * the play service as ready for recording or sends an error through the event dispatcher.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.R;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.service.callback.EventDispatcher;

class RecordFileRunnable implements Runnable {
	final VsipEventCallback manager;

	RecordFileRunnable(VsipEventCallback callback) {
		this.manager = callback;
	}

	@Override
	public void run() {
		DeviceInfo2 filterCamera = DeviceDataManager.getInstance(this.manager.controller.context).findDevice(this.manager.controller.pendingCall.from,
				this.manager.controller.pendingCall.to);
		// A device that lacks a did or a sub did counts as not found, so the error path is taken.
		if ((filterCamera != null) && (filterCamera.getDid() != null) && (filterCamera.getSubDid() != null)) {
			this.manager.controller.playService.onRecordFileReady(this.manager.controller.pendingCall.callId, this.manager.controller.pendingCall.from,
					this.manager.controller.pendingCall.to, this.manager.controller.pendingCall.proxyAddress, filterCamera);
		} else {
            String errorStr = this.manager.controller.context.getString(R.string.vsip_error_file_record_ing);
			EventDispatcher.getInstance().onErrorWithDevice(this.manager.controller.pendingCall.callId, this.manager.controller.pendingCall.from,
					this.manager.controller.pendingCall.to, this.manager.controller.pendingCall.proxyAddress, errorStr);
		}
	}
}
