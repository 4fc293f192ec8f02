/*
 * Receives Schedule records and attribute maps from CallbackDispatcher; id and createdAt arrive
 * unscaled, while the same dispatches give timeline and record listeners those values multiplied
 * by 1000.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Schedule;

import java.util.List;
import java.util.Map;

public interface HistoryListener {

    void onHistoryRecord(String deviceId, long id, Schedule record);

    void onHistoryRecords(String id, long createdAt, List<Schedule> results);

    void onHistoryAttributes(String id, String key, Map<String, String> attrs);

    void onHistoryAttributesUpdated(String id, String key, Map<String, String> attributes);

    void onHistoryCleared(String id, String result);

}
