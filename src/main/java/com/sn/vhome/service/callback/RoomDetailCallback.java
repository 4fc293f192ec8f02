/*
 * Declares room detail callbacks dispatched by EventDispatcher4, one carrying a RoomRecord and one
 * a Bundle.
 */
package com.sn.vhome.service.callback;

import android.os.Bundle;

import com.sn.vhome.model.ne500.RoomRecord;

public interface RoomDetailCallback {
    void onRoomDetailChanged(String fileType, String floorId, String name, RoomRecord room, String extra);
    void onRoomDetailBundle(Bundle extras);
}
