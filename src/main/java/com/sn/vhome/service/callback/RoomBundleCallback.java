/*
 * Declares room callbacks dispatched by EventDispatcher4: one with strings and a RoomRecord, one
 * with a Bundle.
 */
package com.sn.vhome.service.callback;

import android.os.Bundle;

import com.sn.vhome.model.ne500.RoomRecord;

public interface RoomBundleCallback {
    void onRoomBundleChanged(String fileType, String floorId, String name, String extra1, RoomRecord room, String extra2);
    void onRoomBundleSaved(Bundle extras);
}
