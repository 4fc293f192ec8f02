package com.sn.vhome.service.callback;

/**
 * Status events; text updates and the two terminal outcomes.
 */
public interface StatusCallback {

    void onStatusText(String text);
    void onStatusReady();

    void onLoginAccepted();
}
