package com.sn.vhome.service.callback;

/**
 * onDestroyed takes no arguments, unlike the other three stages.
 */
public interface LifecycleListener {
    void onCreated(String tag);
    void onStarted(String status);
    void onStopped(String exceptionMsg);
    void onDestroyed();

    void onNameChanged(String zoneId);

    void onNameCleared(String zoneId);

    void onIdUpdated(String deviceId);

    void onIdCleared();
}
