package com.sn.vhome.service.callback;

import com.sn.vhome.model.HomeItem;

import java.util.List;

/**
 * Room changes carry strings; loads carry a list of HomeItem.
 */
public interface RoomListener3 {
    void onRoomChanged(String label, String extra);
    void onRoomsLoaded(String label, List<HomeItem> deviceItems);

    void onHomeItems(String text, List<HomeItem> attrname);

    void onRoomPair(String text, String auth);
}
