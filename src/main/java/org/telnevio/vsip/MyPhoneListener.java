/*
 * Turns TelephonyManager call states into the service's CALL_TYPE_* values and compares the new
 * value with the previous one to detect transitions. On those transitions it sets
 * VsipSipService.LocalPhone_CallState. It shares state with CallStateReceiver and
 * VsipNativeService: the receiver's mVsipSend, the service's lock, oldState and currentState, and
 * the static xoaSend.
 */
package org.telnevio.vsip;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.telnevio.vsip.service.impl.VsipSipService;
import org.telnevio.vsip.util.Log;

class MyPhoneListener extends PhoneStateListener {
	final CallStateReceiver receiver;

	MyPhoneListener(CallStateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		receiver.service.LOG("onCallStateChanged " + state);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			receiver.service.currentState = VsipNativeService.CALL_TYPE_IDEL;
			receiver.service.LOG("CALL_STATE " + TelephonyManager.CALL_STATE_IDLE);
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			receiver.service.currentState = VsipNativeService.CALL_TYPE_RING;
			receiver.service.LOG("CALL_STATE " + TelephonyManager.CALL_STATE_RINGING);
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			receiver.service.currentState = VsipNativeService.CALL_TYPE_CALLING;
			receiver.service.LOG("CALL_STATE " + TelephonyManager.CALL_STATE_OFFHOOK);
			break;

		// An unrecognised state leaves currentState at its previous value.
		default:
			break;
		}

		receiver.service.LOG("oldstate " + receiver.service.oldState + " currenState " + receiver.service.currentState);

		// A move from ringing to off-hook means an answered incoming call, and it is only logged.
		if (receiver.service.oldState == VsipNativeService.CALL_TYPE_RING && receiver.service.currentState == VsipNativeService.CALL_TYPE_CALLING) {
			receiver.service.LOG("in call");
		} else if (receiver.service.currentState == VsipNativeService.CALL_TYPE_IDEL) {
			// On IDLE, LocalPhone_CallState becomes true only when mVsipSend, lock and xoaSend are
			// all false.
			receiver.service.LOG("hangup,vsipsend:" + receiver.mVsipSend + " lock:" + receiver.service.lock);

			if (!receiver.mVsipSend && !receiver.service.lock) {
				if (!VsipNativeService.xoaSend) {
					VsipSipService.LocalPhone_CallState = true;
					Log.e(VsipNativeService.TAG, "set  LocalPhone_CallState true");

				}
			}
			// Both send flags are cleared on every IDLE, so they apply to a single call only.
			receiver.mVsipSend = false;
			VsipNativeService.xoaSend = false;
		} else if (receiver.service.oldState == VsipNativeService.CALL_TYPE_IDEL
				&& receiver.service.currentState == VsipNativeService.CALL_TYPE_CALLING) {
			receiver.service.LOG("make call");

			// Returning here skips the oldState update at the end, so oldState stays IDLE while
			// xoaSend is set.
			if (VsipNativeService.xoaSend)
				return;
			receiver.service.LOG("make call vsipsend:" + receiver.mVsipSend + " ,lock:" + receiver.service.lock);
			// An outgoing call sets LocalPhone_CallState to false only when no flag is set and the
			// third-party system property is on.
			if (!receiver.mVsipSend && !receiver.service.lock) {
				if (VsipNativeService.useThirdParty()) {
					VsipSipService.LocalPhone_CallState = false;
					receiver.service.LOG("set  LocalPhone_CallState false");
				}
			}
			
		} else if (receiver.service.oldState == VsipNativeService.CALL_TYPE_IDEL && receiver.service.currentState == VsipNativeService.CALL_TYPE_RING) {
			// This is the IDLE to RINGING transition. Returning early leaves oldState unchanged,
			// as in the outgoing-call branch.
			if (VsipNativeService.xoaSend)
				return;
			receiver.service.LOG("incomming call vsipsend:" + receiver.mVsipSend + " ,lock:" + receiver.service.lock);
			if (!receiver.mVsipSend && !receiver.service.lock) {
				if (VsipNativeService.useThirdParty()) {
					VsipSipService.LocalPhone_CallState = false;
					receiver.service.LOG("set  LocalPhone_CallState false");
				}
			}
		}

		// The state is saved for comparison with the next callback.
		receiver.service.oldState = receiver.service.currentState;
	}
}
