/*
 * Both callbacks are keyed by did and nid; one carries a StreamSource, the other a DeviceStatus.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.DeviceStatus;
import com.sn.vhome.model.device.StreamSource;

/**
 * Stream source and recording state of a camera.
 */
public interface DeviceDetailCallback {
    void onDeviceDetail(String did, String nid, StreamSource source);

    void onRecordingState(String did, String nid, DeviceStatus status);
}
