/*
 * Listeners for a DeviceKey list with a boolean flag, and for removal of one item by id.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceKey;

import java.util.List;

public interface ItemListCallback {
    void onItemsLoaded(List<DeviceKey> items, boolean enabled);

    void onItemRemoved(String id);
}
