/*
 * Turns one home page's HomeItemListener callbacks into RoomActionListener calls, adding the fixed
 * page position and passing nid, did and the floor or room through unchanged. The fields are
 * final, so each forwarder stays bound to one page and one HomeRecord; only a room tap reads home,
 * to find the room's index.
 */
package com.sn.vhome.ui.main;

import android.view.View;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.model.ne500.HomeRecord;
import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.utils.StringUtils;

/**
 * Hands the floor and room taps of one home page to a RoomActionListener; position is that page.
 * A floor tap adds a room on that floor, a room tap opens it and a long tap opens the floor's or room's menu. The room
 * position handed on is the room's index in its floor, or 0 when the floor is not found.
 */
class RoomActionForwarder implements HomeItemListener {
    final RoomActionListener listener;
    final int position;
    final HomeRecord home;

    RoomActionForwarder(RoomActionListener listener, int position, HomeRecord home) {
        this.listener = listener;
        this.position = position;
        this.home = home;
    }

    private int indexOfRoom(String floorId, RoomRecord room) {
        if (home.getFloorList() != null) {
            for (FloorRecord floor : home.getFloorList()) {
                // Null floors and floors without a room list are skipped even if their id matches;
                // the first usable match ends the search.
                if (floor != null && floor.getRoomList() != null && StringUtils.equalsNullSafe(floorId, floor.getFloorId())) {
                    // indexOf uses RoomRecord.equals; -1 becomes 0, while an index such as 2
                    // passes through as is.
                    return Math.max(floor.getRoomList().indexOf(room), 0);
                }
            }
        }
        return 0;
    }

    @Override
    public void onFloorClick(View view, String nid, String did, FloorRecord floor) {
        listener.onAddRoomOnFloor(view, position, nid, did, floor.getFloorId());
    }

    @Override
    public void onFloorLongClick(View view, String nid, String did, FloorRecord floor) {
        listener.onFloorMenu(view, position, nid, did, floor);
    }

    @Override
    public void onRoomClick(View view, String nid, String did, int type, String floorId, RoomRecord room) {
        listener.onViewRoom(view, position, nid, did, floorId, indexOfRoom(floorId, room), room);
    }

    @Override
    public void onRoomLongClick(View view, String nid, String did, int type, String floorId, RoomRecord room) {
        listener.onRoomMenu(view, position, nid, did, floorId, room);
    }
}
