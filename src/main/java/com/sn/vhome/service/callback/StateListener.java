package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DefenceMode;
import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.RecordMode;
import com.sn.vhome.model.device.RecordState;
import com.sn.vhome.model.device.SwitchState;
import com.sn.vhome.model.device.VideoQuality;

/**
 * Callback for single state values reported by a named device; each method carries one kind of
 * value.
 */
public interface StateListener {

    /**
     * Numeric state code reported for the named device.
     */
    void onStateCode(String did, String deviceName, int code);
    void onStateMode(String did, String deviceName, RecordMode mode);
    void onStateQuality(String did, String deviceName, VideoQuality quality);
    void onStateSwitch(String did, String deviceName, SwitchState switchState, String value);
    void onStateSwitchDetail(String did, String deviceName, SwitchState switchState, String channel, String value);
    void onStateStatus(String did, String deviceName, DeviceStatus status);
    /**
     * Record state arrives with a timestamp and the current defence mode.
     */
    void onStateRecord(String did, String deviceName, String timestamp, DefenceMode defenceMode, RecordState recordState);
    /**
     * The integer passed here is the battery level.
     */
    void onStateCount(String did, String deviceName, int batteryLevel);
    /**
     * Signal strength arrives as a string.
     */
    void onStateText(String did, String deviceName, String signalStrength);
    void onStateMac(String did, String deviceName, String macAddress);
    void onStateVersion(String did, String deviceName, String versionName);
    void onStateDeviceId(String did, String deviceName, String deviceId);
}
