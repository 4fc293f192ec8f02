/*
 * Read listeners delivering a SensorLinkage, one with an item id and a message, the other with a
 * name.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.sensor.SensorLinkage;

public interface ReadCallback {
    void onReadResult(String id, String itemId, SensorLinkage sensorLinkage, String message);

    void onReadLoaded(String id, String name, SensorLinkage sensorLinkage);
}
