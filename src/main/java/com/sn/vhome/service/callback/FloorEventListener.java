/*
 * Callback contract for floor results with four methods: a floor list, a text value, a single
 * FloorRecord, and a load failure with extra text.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.FloorRecord;

import java.util.List;

public interface FloorEventListener {
    void onFloorList(String id, String key, List<FloorRecord> floors);

    void onFloorText(String id, String key, String value);

    void onFloorRecord(String id, String key, String value, FloorRecord floor);

    void onFloorLoadFailed(String id, String key, String value, String text);
}
