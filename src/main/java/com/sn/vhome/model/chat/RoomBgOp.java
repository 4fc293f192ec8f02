/*
 * Tags each room background request so its reply can be told apart.
 */
package com.sn.vhome.model.chat;

public enum RoomBgOp {

    SetRoomBgPic, GetRoomBgPicList, DelRoomBgPic, DelFloorAllRoomBg,
    ;

}
