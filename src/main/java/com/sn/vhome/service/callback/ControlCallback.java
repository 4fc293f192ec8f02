/*
 * Listener for control results; CallbackHub forwards notifyControl and notifyControlFailed strings
 * to it.
 */
package com.sn.vhome.service.callback;

public interface ControlCallback {

    void onControl(String messageId);
    void onControlFailed(String error);
}
