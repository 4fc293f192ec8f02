/*
 * Implemented by the screen that hosts the home pages. RoomActionForwarder calls onAddRoomOnFloor,
 * onViewRoom, onRoomMenu and onFloorMenu, and never the other three methods.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.RoomRecord;

/**
 * Events from the home pages: taps on a room's resources, adding a room and opening a room or its
 * menu. position is the home page; the strings are nid, did and floorId.
 */
interface RoomActionListener {
    void onResSelected(View v, int position, ResRecord res, String deviceType);

    void onResAction(View v, int position, ResRecord res, String deviceType);

    void onAddRoom(View v, int position, String nid, String did);

    void onAddRoomOnFloor(View v, int position, String nid, String did, String floorId);

    /**
     * positionOfRoom is the room's index within its floor's room list, 0 when it cannot be found.
     */
    void onViewRoom(View v, int position, String nid, String did, String floorId, int positionOfRoom,
                    RoomRecord record);

    void onRoomMenu(View v, int position, String nid, String did, String floorId, RoomRecord record);

    void onFloorMenu(View v, int position, String nid, String did, FloorRecord floor);
}
