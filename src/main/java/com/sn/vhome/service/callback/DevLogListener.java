/*
 * Callback contract for log records: all three methods share id, key, time, count and an int code,
 * and the page variants add record lists and a boolean flag, one also a DevLogRecord.ValueType.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.DevLogRecord;

import java.util.List;

public interface DevLogListener {
    void onLogRecord(String id, String key, long time, int count, String message, int code);
    void onLogRecordPage(String id, String key, long time, int count, List<DevLogRecord> records, List<DevLogRecord> otherRecords, int code, boolean flag);
    void onTypedLogRecordPage(String id, String key, DevLogRecord.ValueType valueType, long time, int count, List<DevLogRecord> records, int code, boolean flag);
}
