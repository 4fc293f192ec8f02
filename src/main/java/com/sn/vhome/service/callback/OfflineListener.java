package com.sn.vhome.service.callback;

/**
 * Identifies the item only by timerId.
 */
public interface OfflineListener {
    void onOffline(String timerId);

    void onTaskUpdated(String deviceId);
}
