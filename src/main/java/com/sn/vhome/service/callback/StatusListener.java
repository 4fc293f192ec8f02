package com.sn.vhome.service.callback;

/**
 * Two status forms: error details, or an old-to-new transition.
 */
public interface StatusListener {
    void onStatusChanged(String error, String displayError, String statusInfo);
    void onStatusUpdated(String oldState, String newState, String reason);
}
