/*
 * Tags each floor or room request so the reply callbacks can pick which event to dispatch.
 */
package com.sn.vhome.model.chat;

public enum FloorOp {

    GetFloorAll, AddFloor,
    RenameFLoor, RenameRoom,
    AddRoom, SetRoom, LocationRoom,
    DelFloor, DelRoom,
    DelRes,
    ;

}
