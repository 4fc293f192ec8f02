/*
 * Receives a changed room as a Scene, or a new room name string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Scene;

public interface RoomListener4 {

    void onRoomChanged(String hubId, String zoneId, Scene room);

    void onRoomNameChanged(String hubId, String zoneId, String name);
}
