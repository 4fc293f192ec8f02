/*
 * Declares room callbacks taking four strings and a RoomRecord; only the changed callback receives
 * a trailing extra string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.RoomRecord;

public interface RoomCallback {
    void onRoomChanged(String fileName, String fileSize, String fileType, String fileId, RoomRecord room, String extra);
    void onRoomSelected(String fileName, String fileSize, String fileType, String fileId, RoomRecord room);
}
