/*
 * Declares two alarm-event callbacks, each keyed by a did string.
 */
package com.sn.vhome.service.callback;

public interface AlarmEventListener {
    void onTextThirdL(String did, String event, String deviceId);
    void onTextThirdM(String did, String eventCount, String eventId);
}
