/*
 * Receives scene events from CallbackDispatcher, always after the list or action listeners of the
 * same call; onSceneRecord gets createdAt unscaled, while the TimedItem passed on to room
 * listeners has its times multiplied by 1000.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.DeviceProperties;
import com.sn.vhome.model.Schedule;

import java.util.List;

public interface SceneListener {

    void onSceneRecord(String deviceId, String module, long id, long createdAt, Schedule record);

    void onSceneUpdated(String deviceId, String component, DeviceProperties result);

    void onScenesUpdated(String deviceId, List<DeviceProperties> results);

    void onSceneStatus(String id, String deviceId, String component, String address);

    void onSceneDeleted(String id, String deviceId, String component);

    void onSceneError(String deviceId, String mode);

}
