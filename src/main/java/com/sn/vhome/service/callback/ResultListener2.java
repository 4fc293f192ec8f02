/*
 * Callback pair that ContactListenerDispatcher's notifyResult and notifyResultDetail call, passing
 * their strings unchanged.
 */
package com.sn.vhome.service.callback;

public interface ResultListener2 {
    void onResult(String first, String second);
    void onResultDetail(String first, String second, String third);
}
