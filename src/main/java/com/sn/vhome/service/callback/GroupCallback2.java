/*
 * Declares group callbacks; only the update callback receives a name alongside the group ID.
 */
package com.sn.vhome.service.callback;

public interface GroupCallback2 {
    void onGroupUpdated(String fileType, String floorId, String name, String groupId);
    void onGroupRemoved(String fileType, String floorId, String groupId);
}
