/*
 * Declares room selection callbacks dispatched by EventDispatcher4, each taking a PrivateData
 * request and a FloorOp, then either a string or a DelimitedList member list.
 */
package com.sn.vhome.service.callback;

import java.util.List;

import com.sn.vhome.model.DelimitedList;
import com.sn.vhome.model.chat.FloorOp;
import com.sn.vhome.task3.PrivateData;

public interface RoomSelectCallback {
    void onRoomSelectedWithName(PrivateData request, FloorOp op, String extra);
    void onRoomMembersLoaded(PrivateData request, FloorOp op, List<DelimitedList> members);
}
