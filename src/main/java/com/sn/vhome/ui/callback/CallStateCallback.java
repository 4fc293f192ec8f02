/*
 * Receives a call state and the incoming number, as forwarded by PhoneCallListener.
 */
package com.sn.vhome.ui.callback;

public interface CallStateCallback {

    public void onCallStateChanged(int callState, String incomingNumber);

}
