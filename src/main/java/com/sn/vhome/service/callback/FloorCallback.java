/*
 * Declares floor callbacks: an update carrying the previous floor ID, and a removal.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.FloorRecord;

public interface FloorCallback {
    void onFloorUpdated(FloorRecord floor, String prevFloorId);
    void onFloorRemoved(FloorRecord floor);
}
