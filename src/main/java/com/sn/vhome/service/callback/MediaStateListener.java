/*
 * Nine callbacks that report on a device. Most are keyed by a SIP account and two device ids and
 * tagged with a MediaType. They differ only in the payload that follows: a code, an index range, a
 * text, or a list of strings, optionally with a tag.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.protocol.ni.MediaType;
import java.util.List;

/**
 * Events that EventDispatcher hands to its MediaStateListener objects.
 */
public interface MediaStateListener {
    void onMediaType(String sipAccount, String didA, String didB, MediaType type, int code);
    void onMediaTypeRange(String sipAccount, String didA, String didB, MediaType type, int index, int a, int b);
    void onMediaTypeText(String sipAccount, String did, String didA, MediaType type, int code, String text);
    void onMediaTypeListText(String sipAccount, String didA, String peerSipAccount, MediaType type, String c, List<String> list);
    void onMediaTypeList(String sipAccount, String didA, String didB, MediaType type, List<String> list);
    void onMediaTypeListTagged(String sipAccount, String didA, String didB, MediaType type, List<String> list, String tag);
    /**
     * The only callback here keyed without a SIP account and without a MediaType; it carries a
     * string code, a DefenceMode and a RecordState.
     */
    void onDefenceState(String didA, String didB, String code, DefenceMode mode, RecordState state);
    void onMediaTypeIndexText(String a, String b, String c, MediaType type, int index, String text);
    /**
     * Carries a DeviceInfo3 where the others carry a MediaType.
     */
    void onDeviceInfoUpdate(String text, String a, String b, DeviceInfo3 info);
}
