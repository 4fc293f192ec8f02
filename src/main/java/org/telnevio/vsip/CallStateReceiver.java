/*
 * Tracks phone call-state broadcasts for the VsipNativeService that owns it. It acts only on
 * ACTION_PHONE_STATE_CHANGED: it records the new state and the "vsip_send" extra, sets or clears
 * the service's lock flag, and on the first such broadcast attaches a MyPhoneListener to the
 * service's TelephonyManager.
 */
package org.telnevio.vsip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.telnevio.vsip.service.impl.VsipSipService;

class CallStateReceiver extends BroadcastReceiver {

	final VsipNativeService service;
	boolean mVsipSend;
	MyPhoneListener listener;

	CallStateReceiver(VsipNativeService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		service.LOG("VsipNativeService receive:" + action);
		
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
			// A broadcast without the "vsip_send" extra reads as false. The value is kept on the
			// receiver so that MyPhoneListener can read it and clear it later.
			mVsipSend = intent.getExtras().getBoolean("vsip_send");
			VsipSipService.Phone_CallState = state;

			service.LOG("by intent:CALL_STATE "
					+ intent.getExtras().getString(TelephonyManager.EXTRA_STATE) + "," + mVsipSend);
			
			// The TelephonyManager is fetched once and kept on the service, because both listen()
			// below and the service's onDestroy use it.
			if (service.tpManager == null) {
				service.tpManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			}

			// The lock is set for a non-idle state when VSIP sent the call or xoaSend is on. It is
			// cleared only on IDLE with both flags off. For example, OFFHOOK with vsip_send=true
			// sets the lock, while IDLE with vsip_send=true leaves it as it was.
			if (mVsipSend || VsipNativeService.xoaSend) {
				if (!state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
					service.lock = true;
				}
			} else {
				if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
					service.lock = false;
				}
			}
			// The listener is created and registered only once and then reused. The service
			// unregisters it in onDestroy.
			if (listener == null) {
				listener = new MyPhoneListener(this);
				service.tpManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	}
}
