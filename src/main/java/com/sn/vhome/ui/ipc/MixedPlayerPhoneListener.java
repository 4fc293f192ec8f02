/*
 * Stops whichever player is on screen in MixedPlayerActivity when the phone starts ringing; every
 * call state is then passed to the base listener.
 */
package com.sn.vhome.ui.ipc;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class MixedPlayerPhoneListener extends PhoneStateListener {
	final MixedPlayerActivity activity;
	
	MixedPlayerPhoneListener(MixedPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// The pager may still be null if a call arrives before the activity has set it up.
			// Page 0 stops and releases the IPC player, and page 1 stops record playback.
			if (activity.viewPager != null) {
				if (activity.viewPager.getCurrentItem() == 0) {
					((IpcPlayerFragment) activity.getFragment(0)).stopPlayerAndRelease();
				} else if (activity.viewPager.getCurrentItem() == 1) {
					((RecordPlayerFragment) activity.getFragment(1))
							.stopPlayback();
				}
			}
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
