package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;

/**
 * Item events from the floor and room list. The strings are nid, did and, for rooms, floorId; the
 * int is the home type.
 */
public interface HomeItemListener {
    void onFloorClick(View view, String str, String str2, FloorRecord floorRecord);

    void onFloorLongClick(View view, String str, String str2, FloorRecord floorRecord);

    void onRoomClick(View view, String str, String str2, int i, String str3, RoomRecord roomRecord);

    void onRoomLongClick(View view, String str, String str2, int i, String str3, RoomRecord roomRecord);
}
