/*
 * Declares two alarm callbacks sharing five arguments; only the creation callback also receives an
 * event name.
 */
package com.sn.vhome.service.callback;

public interface AlarmCallback2 {
    void onAlarmCreated(String alarmDetail, String deviceJid, String title, String status, String eventType, String eventName);
    void onAlarmGrouped(String alarmDetail, String deviceJid, String title, String status, String eventType);
}
