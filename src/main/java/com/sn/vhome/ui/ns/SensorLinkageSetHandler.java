/*
 * On message 255 with a device list, fills SensorLinkageSet's IPC list and picks the notice tip
 * text. notice_linkage_tips2 is shown when at least one IPC came back, and notice_linkage_tips
 * when the list is empty. A null list changes nothing.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.device.DeviceInfo2;

import java.util.List;

class SensorLinkageSetHandler extends Handler {
	final SensorLinkageSet owner;

	SensorLinkageSetHandler(SensorLinkageSet layout) {
		this.owner = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 255:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<DeviceInfo2> addedIpcs = (List<DeviceInfo2>) msg.obj;
				owner.populateIpcList(addedIpcs);
				if (addedIpcs.size() > 0) {
					owner.noticeTips.setText(R.string.notice_linkage_tips2);
				} else {
					owner.noticeTips.setText(R.string.notice_linkage_tips);
				}
			}
			break;
		default:
			break;
		}
	}
}
