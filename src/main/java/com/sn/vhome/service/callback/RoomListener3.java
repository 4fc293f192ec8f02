package com.sn.vhome.service.callback;

import com.sn.vhome.model.HomeItem;

import java.util.List;

/**
 * A removed user carries strings; loads carry a list of HomeItem.
 */
public interface RoomListener3 {
    void onUserRemoved(String nodeId, String itemId);
    void onHomeItems(String label, List<HomeItem> deviceItems);
}
