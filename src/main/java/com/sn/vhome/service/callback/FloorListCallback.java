/*
 * Declares one callback receiving the loaded list of FloorRecord objects.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.FloorRecord;

import java.util.List;

public interface FloorListCallback {
    void onFloorListLoaded(List<FloorRecord> floors);
}
