/*
 * Receives scene group updates from ModelEventHub: whole lists of Scene objects, single removals
 * by name, and failure messages, each tagged with hub, zone and group strings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Scene;
import java.util.List;

public interface DeviceGroupListener {

    void onGroupListChanged(String hubId, String zoneId, String group, List<Scene> groupList);

    void onSceneListFailed(String hubId, String zoneId, String group, String message);

    void onGroupBatchChanged(String hubId, String zoneId, String group, List<Scene> groupList);

    void onGroupSingleRemoved(String hubId, String zoneId, String group, String name);
}
