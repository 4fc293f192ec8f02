package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.RoomRecord;
import com.sn.vhome.model.device.DeviceInfo;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.protocol.ni.LikeAction;
import java.util.List;

/**
 * Delivers a room event as a record or as extra text.
 */
public interface RoomEventListener {
    void onRoomRecord(String id, String key, String value, String text, RoomRecord room);

    void onRoomText(String id, String key, String value, String text, String extra);

    void onTextFlag(String didA, String didB, String didC, int index, int b, String text, boolean flag);

    void onDeviceGroup(String didA, String didB, String didC, int a, int b, List<DeviceInfo> list, int index, boolean flag);

    void onTextIndexName(String didA, String didB, String text, int code, String name);

    void onLikeAction(String didA, String didB, String didC, LikeAction action);

    void onLikeActionTagged(String didA, String didB, String didC, LikeAction action, String tag);

    void onDeviceInfo3C(String text, String a, String b, DeviceInfo3 info);

    void onTextQuadCodeD(String text, String a, String b, String c, int code);

    void onTextQuadM(String didA, String text, String peerSipAccount, String searchTip);

    void onTextThirdU(String text, String a, String b);
}
