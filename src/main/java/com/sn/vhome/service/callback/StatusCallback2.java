/*
 * Status listeners with the same shapes as DeviceListener's status calls, by id and name or with
 * an added sensor id, plus a removal that carries no type information.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.constants.NetworkType;
import com.sn.vhome.constants.SensorType;

public interface StatusCallback2 {
    void onStatusUpdate(String id, String name, SensorType sensorType, NetworkType networkType);

    void onStatusUpdateById(String id, String sensorId, String name, SensorType sensorType, NetworkType networkType);

    void onStatusRemoved(String id, String sensorId, String name);
}
