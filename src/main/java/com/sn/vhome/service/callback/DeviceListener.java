/*
 * Broad device listener combining status, listing, event, error, code, stream and media
 * notifications. Status arrives in several forms: name with SensorType and NetworkType, a
 * DeviceStatus object, or the name form with an added sensor id. onStart and onStop each receive
 * an SsdpResponse. The media calls share a SIP account, two ids and a MediaType, and differ only
 * in the last argument: an int code or a list of strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.OnOffState;
import com.sn.vhome.constants.SensorType;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.ssdp.SsdpResponse;

import java.util.List;
import com.sn.vhome.model.device.StreamSource;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.protocol.ni.LikeAction;
import com.sn.vhome.protocol.ni.MediaType;

public interface DeviceListener {
    void onDeviceStatus(String id, String name, SensorType sensorType, NetworkType networkType);

    /**
     * Overloads onDeviceStatus by parameter list, and both overloads are abstract, so an
     * implementer must supply both; a three-argument call whose last argument is a DeviceStatus
     * selects this form.
     */
    void onDeviceStatus(String didA, String didB, com.sn.vhome.model.device.DeviceStatus status);

    void onDeviceList(String id, String name, List<SensorDevice> list);

    void onDeviceStatusById(String id, String sensorId, String name, SensorType sensorType, NetworkType networkType);

    void onDeviceEvent(String id, String sensorId, String name, OnOffState onOffState);

    void onDeviceExtendedStatus(String id, String sensorId, String name, String data, SensorType sensorType);

    void onStart(SsdpResponse ssdpResponse);

    void onStop(SsdpResponse ssdpResponse);

    void onDeviceError(String id, String message, String extra);

    void onDeviceWarning(String id, String message, String extra);

    void onDeviceCode(String didA, String didB, int code);

    /**
     * Takes the same arguments as onDeviceCode plus a text string.
     */
    void onDeviceCodeText(String didA, String didB, int code, String text);

    void onStreamSource(String didA, String didB, StreamSource source);

    void onLikeAction(String didC, LikeAction action);

    void onMediaType(String sipAccount, String didA, String didB, MediaType type, int code);

    void onMediaTypeList(String sipAccount, String didA, String didB, MediaType type, List<String> list);

    void onDeviceTexts(String text, String a, String b, String c, String d, String e);

    void onSegments(String a, String b, List<TimeSegment> segments, String text, long dateText);

    void onEnabled(String a, boolean flag);

    void onMessage(org.jivesoftware.smack.c.h message);

    void onDeviceClear(String text, String a);

    void onIndexList(String a, String b, String c, int index, List<String> list);

    /**
     * Has the same six-string signature as onDeviceTexts.
     */
    void onDeviceTextsB(String text, String a, String b, String c, String d, String e);

    void onCountG(String text, String a, int i);

    void onTextQuadL(String a, String b);

    void onTextThirdV(String text, String a, String b);
}
