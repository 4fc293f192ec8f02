/*
 * Scene callbacks from ListenerDispatcher; onSceneAdded is reached both from notifySceneAdded and
 * from playRecordSlice, which fill its seven slots with different kinds of values.
 */
package com.sn.vhome.service.callback;

public interface SceneListener2 {
    void onSceneUpdated(String sceneSn, String sceneName, String sceneFileName, String sceneBusinessObject);

    void onSceneAdded(String categoryId, String partitionId, String business, String puid, String resourceId, long timestamp, long versionNumber);

    void onSceneRemoved(String categoryId, String partitionId, String business, String puid);
}
