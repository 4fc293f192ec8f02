/*
 * Callback contract for batch log results: all three methods share an id, key, time, count and
 * trailing int code, and carry a message, one record list or two.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.DevLogRecord;

import java.util.List;

public interface DevLogBatchListener {
    void onBatchLog(String id, String key, long time, int count, String message, int code);

    void onBatchLogPage(String id, String key, long time, int count, List<DevLogRecord> records, int code);

    void onBatchLogFull(String id, String key, long time, int count, List<DevLogRecord> records, List<DevLogRecord> otherRecords, int code);
}
