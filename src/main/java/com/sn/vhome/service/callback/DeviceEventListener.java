/*
 * Declares device-event callbacks keyed by did. onEventCount adds an int type to the count and
 * page strings.
 */
package com.sn.vhome.service.callback;

public interface DeviceEventListener {
    void onEvent(String did, String key);
    void onTextThirdC(String did, String key, String value);
    void onEventCount(String did, String key, String count, String page, int type);
    void onEventUpdate(String did, String key, String count, String page);
}
