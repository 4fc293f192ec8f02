/*
 * Declares scene change and removal callbacks that share the same six string parameters.
 */
package com.sn.vhome.service.callback;

public interface SceneCallback2 {
    void onSceneChanged(String deviceId, String extra1, String extra2, String status, String extra3, String eventName);
    void onSceneRemoved(String deviceId, String extra1, String extra2, String status, String extra3, String eventName);
}
