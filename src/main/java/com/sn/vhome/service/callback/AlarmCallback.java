/*
 * Three alarm listener methods, each taking an id and a message string.
 */
package com.sn.vhome.service.callback;

public interface AlarmCallback {
    void onAlarmSet(String id, String message);

    void onAlarmTriggered(String id, String message);

    void onAlarmCleared(String id, String message);
}
