/*
 * Single callback that ListenerDispatcher.notifyItemSynced invokes for each registered listener.
 */
package com.sn.vhome.service.callback;

public interface ItemSyncListener {
    void onItemSynced(String itemId, String itemType, String floor, boolean added);
}
