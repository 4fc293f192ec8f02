/*
 * Switch listeners: a result given either as boxed Booleans, which can be null, or as primitives,
 * plus on and off notices that each carry a message.
 */
package com.sn.vhome.service.callback;

public interface SwitchCallback {
    void onSwitchResultBoxed(String id, String message, String extra, Boolean enabled, Boolean changed);

    void onSwitchResult(String id, String message, String extra, boolean enabled, boolean changed);

    void onSwitchOn(String id, String message);

    void onSwitchOff(String id, String message);
}
