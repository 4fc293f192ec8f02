package com.sn.vhome.service.callback;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.SensorType;

/**
 * State of a sensor being added.
 */
public interface SensorStatusCallback {
    void onStatusUpdate(String jid, String did, SensorType sensorType, NetworkType networkType);

    void onStatusUpdateById(String jid, String did, String mac, SensorType sensorType, NetworkType networkType);

    void onStatusRemoved(String nid, String did, String mac);
}
