package com.sn.vhome.service.callback;

/**
 * Callback for raised and cleared alarms of a device.
 */
public interface AlarmEventListener {
    void onAlarm(String did, String event, String deviceId);
    void onAlarmClear(String did, String eventCount, String eventId);

    void onTextThirdL(String text, String a, String b);

    void onTextThirdM(String text, String a, String b);
}
