/*
 * Receives Scene lists changed or removed per hub and zone, plus a failure when favorite scenes
 * cannot be fetched.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Scene;
import java.util.List;

public interface RoomBatchListener {

    void onRoomBatchChanged(String hubId, String zoneId, List<Scene> rooms);

    void onFavoriteScenesFetchFailed(String hubId, String zoneId, String room);

    void onRoomBatchRemoved(String hubId, String zoneId, List<Scene> rooms);
}
