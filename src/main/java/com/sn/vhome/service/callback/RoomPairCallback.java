/*
 * Declares room pair callbacks: the failure one receives two RoomRecords among seven strings, the
 * success one a Bundle.
 */
package com.sn.vhome.service.callback;

import android.os.Bundle;

import com.sn.vhome.model.ne500.RoomRecord;

public interface RoomPairCallback {
    void onLocateRoomSaveFailed(String fileType, String floorId, String name, String extra1, RoomRecord room1, String extra2, String extra3, RoomRecord room2, String extra4);
    void onLocateRoomSaved(Bundle extras);
}
