/*
 * Receives the outcome of saving scene info: the saved Scene, or a failure string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Scene;

public interface RoomSingleListener {

    void onSceneInfoSaveFailed(String hubId, String zoneId, String name);

    void onSceneInfoSaved(String hubId, String zoneId, Scene room);
}
