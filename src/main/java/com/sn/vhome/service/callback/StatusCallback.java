package com.sn.vhome.service.callback;

/**
 * Status events; text updates, the ready status and the accepted login.
 */
public interface StatusCallback {

    void onStatusText(String text);
    void onStatusReady();

    void onLoginAccepted();
}
