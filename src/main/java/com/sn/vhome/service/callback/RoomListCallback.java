/*
 * Declares room list callbacks dispatched by EventDispatcher4; both take DelimitedList lists, a
 * FloorOp and an untyped result, and the named one adds a string.
 */
package com.sn.vhome.service.callback;

import java.util.List;

import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.chat.FloorOp;

public interface RoomListCallback {
    void onRoomListLoaded(String fileType, String floorId, List<DelimitedList> lists, FloorOp op, Object result);
    void onRoomListNamed(String fileType, String floorId, List<DelimitedList> oldList, FloorOp oldOp, Object oldResult, String newList);
}
