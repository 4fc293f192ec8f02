package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.RoomRecord;

/**
 * Callbacks from FloorRoomAdapter rows, each carrying the home's nid and did. Floor callbacks get
 * the floor record; room callbacks also get the home type, the room's floor id and the room.
 */
public interface HomeItemListener {
    void onFloorClick(View view, String nid, String did, FloorRecord floorRecord);

    void onFloorLongClick(View view, String nid, String did, FloorRecord floorRecord);

    void onRoomClick(View view, String nid, String did, int type, String floorId, RoomRecord roomRecord);

    void onRoomLongClick(View view, String nid, String did, int type, String floorId, RoomRecord roomRecord);
}
