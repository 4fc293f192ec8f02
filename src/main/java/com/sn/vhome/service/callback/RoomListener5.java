/*
 * Room callbacks from ListenerDispatcher's notifyRoomUpdated, notifyRoomAdded, notifyRoomDeleted
 * and notifyRoomMoved. Arguments arrive by position, so the parameter names here need not match
 * the caller's name for the same slot.
 */
package com.sn.vhome.service.callback;

public interface RoomListener5 {
    void onRoomUpdated(String groupSn, String groupFileName, String groupBusinessObject, String groupName);

    void onRoomAdded(String categoryId, String type, String puid, String floorId, String floorName);

    void onRoomDeleted(String floorId, String floorName, String floorPuid);

    void onRoomMoved(String sourceFloorId, String targetFloorId, String puid);
}
