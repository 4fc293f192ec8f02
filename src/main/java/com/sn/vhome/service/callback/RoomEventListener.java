/*
 * Callback contract for room results: one method passes four Strings and a RoomRecord, the other
 * five Strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.RoomRecord;

public interface RoomEventListener {
    void onRoomRecord(String id, String key, String value, String text, RoomRecord room);

    void onRoomText(String id, String key, String value, String text, String extra);
}
