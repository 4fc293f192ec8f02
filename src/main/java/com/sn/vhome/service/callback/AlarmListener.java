/*
 * Callback contract for alarm events: a device record, a labelled from-to range with a date, and
 * notices that an alarm was cleared, acknowledged or muted.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceRecord;

import java.util.Date;

public interface AlarmListener {
    void onAlarmRecord(DeviceRecord deviceRecord);
    void onAlarmRange(String label, Long from, Long to, Date date);
    void onAlarmCleared(String alarmId, String alarmType);
    void onAlarmAcknowledged(String extra, String alarmName);
    void onAlarmMuted(String label, String path);
}
