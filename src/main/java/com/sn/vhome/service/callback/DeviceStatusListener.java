/*
 * Status callbacks keyed mostly by two did strings, didA and didB. The onCodeD, onCodeE and
 * onTextThird callbacks take a text, a second string and then an int code or a third string. Five
 * methods are abstract-free defaults with empty bodies, so an implementer may skip them and then
 * gets nothing when they are called.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.device.DeviceInfo3;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.VideoQuality;

/**
 * Events that EventDispatcher hands to its DeviceStatusListener objects; the screens ignore the default ones.
 */
public interface DeviceStatusListener {
    void onRecordMode(String didA, String didB, RecordMode mode);
    void onVideoQuality(String didA, String didB, VideoQuality quality);
    /**
     * Empty default, so the SD info reaches only implementers that override it.
     */
    default void onDeviceInfo(String didA, String b, DeviceInfo2 sd) {
    }
    /**
     * Unlike onSwitchStateDetail, this carries one value string instead of two.
     */
    void onSwitchState(String didA, String didB, SwitchState state, String value);
    void onSwitchStateDetail(String didA, String didB, SwitchState state, String value, String value2);
    void onDeviceStatus(String didA, String didB, DeviceStatus status);
    /**
     * Empty default; a screen sees the stream source only by overriding this method.
     */
    default void onStreamSource(String didA, String didB, StreamSource source) {
    }
    void onDefenceState(String didA, String didB, String code, DefenceMode mode, RecordState state);
    /**
     * Same signature as ListItemListener.onDeviceInfo3, so a class implementing both interfaces
     * must declare this method itself, and that one body then receives both.
     */
    default void onDeviceInfo3(String didA, String didB, String bigText, DeviceInfo3 deviceInfo3) {
    }
    void onCodeD(String text, String a, int code);
    void onCodeE(String text, String a, int code);
    void onTextThirdE(String text, String a, String b);
    void onTextThirdP(String text, String a, String b);
    void onTextThirdQ(String text, String a, String b);
    void onTextThirdR(String text, String a, String b);
    void onTextThirdS(String text, String a, String b);
    void onTextThirdT(String text, String a, String b);
    /**
     * The only onTextThird callback with a default; the others must all be implemented.
     */
    default void onTextThirdU(String text, String a, String b) {
    }
}
