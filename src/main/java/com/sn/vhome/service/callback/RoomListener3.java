package com.sn.vhome.service.callback;

import com.sn.vhome.model.HomeItem;

import java.util.List;

/**
 * Room changes carry strings; loads carry a list of HomeItem.
 */
public interface RoomListener3 {
    void onUserRemoved(String label, String extra);
    void onHomeItems(String label, List<HomeItem> deviceItems);
}
