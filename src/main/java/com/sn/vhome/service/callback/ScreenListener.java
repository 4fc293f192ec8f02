package com.sn.vhome.service.callback;

/**
 * A change reports the new screen string before the old one.
 */
public interface ScreenListener {
    void onScreenOn(String screenInfo);
    void onScreenChanged(String newScreenStr, String oldScreenStr);

    void onFieldChanged(String sceneId, String name);

    void onFieldRemoved(String sceneId);
}
