/*
 * Listeners for DeviceProperties under an id: the whole list at once, or per-item calls that name
 * the item by itemName. Per-item calls carry either a DeviceProperties object or message and extra
 * text.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceProperties;

import java.util.List;

public interface ListModelCallback {
    void onListLoaded(String id, List<DeviceProperties> items);

    void onListItemResult(String id, String itemName, String message, String extra);

    void onListItemLoaded(String id, String itemName, DeviceProperties properties);

    void onListItemRemoved(String id, String itemName, String extra);

    void onListItemAdded(String id, String itemName, String extra);

    void onListItemUpdated(String id, String itemName, String extra);

    /**
     * Unlike the other per-item calls, the item error call takes a message but no extra string.
     */
    void onListItemError(String id, String itemName, String message);

    void onListCleared(String id, String message);
}
