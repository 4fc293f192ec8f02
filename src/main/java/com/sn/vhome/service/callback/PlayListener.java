package com.sn.vhome.service.callback;

/**
 * onPlayStopped takes no arguments.
 */
public interface PlayListener {
    void onPlayStarted(String cnName);
    void onPlayUpdated(String cnName, String formatFileSize, String uploadLink);
    void onPlayStopped();

    void onSceneChanged(String ip, String sn, String deviceId);

    void onSceneReset();

    void onSceneRemoved(String deviceId);
}
