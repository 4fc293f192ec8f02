/*
 * Callbacks for scenes added and removed, which ListenerRegistry's notifySignal methods pass out
 * to implementers.
 */
package com.sn.vhome.service.callback;

public interface SceneEventListener {
    void onSceneAdded(String label, String id, String switchFlag);
    void onSceneRemoved(String label, String id, String switchFlag);
}
