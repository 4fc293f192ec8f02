/*
 * Callback contract passing a FloorRecord alone or with a name.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.FloorRecord;

public interface FloorListener {
    void onFloor(FloorRecord floor);

    void onFloorNamed(FloorRecord floor, String name);
}
