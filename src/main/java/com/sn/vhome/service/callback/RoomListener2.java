/*
 * Callback contract delivering a RoomRecord with three Strings, optionally also with a name.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.RoomRecord;

public interface RoomListener2 {
    void onRoom(String id, String key, String value, RoomRecord room);

    void onRoomNamed(String id, String key, String value, RoomRecord room, String name);
}
