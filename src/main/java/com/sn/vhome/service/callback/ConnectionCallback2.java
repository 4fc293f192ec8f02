/*
 * Connection listeners keyed by id and name: one delivers a SensorLinkage, the other message and
 * extra strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.sensor.SensorLinkage;

public interface ConnectionCallback2 {
    void onConnectionInfo(String id, String name, SensorLinkage sensorLinkage);

    void onConnectionResult(String id, String name, String message, String extra);
}
