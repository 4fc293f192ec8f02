/*
 * Forwards telephony call-state changes to a CallStateCallback when one was given, before the
 * framework's own handling. A null callback leaves only the default behavior.
 */
package com.sn.vhome.ui.callback;

import android.telephony.PhoneStateListener;

public class PhoneCallListener extends PhoneStateListener {

    private CallStateCallback listener;

    public PhoneCallListener(CallStateCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (listener != null) {
            listener.onCallStateChanged(state, incomingNumber);
        }
        super.onCallStateChanged(state, incomingNumber);
    }

}
