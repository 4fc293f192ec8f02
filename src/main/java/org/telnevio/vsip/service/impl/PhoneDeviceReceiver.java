/*
 * Forwards every phone-device broadcast it receives to
 * VsipPhoneDeviceService.handlePhoneDeviceEvent, which does all the decoding; this receiver only
 * logs and adds no filtering of its own.
 */
package org.telnevio.vsip.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.telnevio.vsip.util.Log;

class PhoneDeviceReceiver extends BroadcastReceiver {
	final VsipPhoneDeviceService phoneDeviceService;

	PhoneDeviceReceiver(VsipPhoneDeviceService phoneDeviceService) {
		this.phoneDeviceService = phoneDeviceService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(VsipPhoneDeviceService.TAG, "receive phone device BroadcastReceiver");
		phoneDeviceService.handlePhoneDeviceEvent(context, intent);
	}
}
