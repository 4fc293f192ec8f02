package com.sn.vhome.service.callback;

import java.util.List;

/**
 * onSceneDevices returns device ids and scene names as two separate lists.
 */
public interface SceneCallback {
    void onSceneLoaded(String sceneName);

    void onSceneDevices(String sceneName, List<String> deviceIds, List<String> scenes);

    /**
     * Text result for a scene operation, separate from update and remove.
     */
    void onSceneResult(String sceneName, String message, String info);

    void onWifiListFailed(String sceneName, String info);

    void onSceneUpdated(String sceneName, String info);

    void onSceneRemoved(String sceneName, String info);
}
