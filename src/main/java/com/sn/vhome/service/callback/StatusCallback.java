package com.sn.vhome.service.callback;

/**
 * Status events; text updates, the ready status and the accepted login.
 */
public interface StatusCallback {

    void onLoginFailed(String text);
    void onAlreadyLoggedIn();

    void onLoginAccepted();
}
