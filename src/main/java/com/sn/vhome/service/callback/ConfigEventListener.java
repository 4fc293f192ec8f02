package com.sn.vhome.service.callback;

/**
 * Callback for configuration events, updates, details and changes of a device.
 */
public interface ConfigEventListener {
    void onConfig(String did, String key);
    void onConfigUpdate(String did, String eventType, String updatedAt);
    void onConfigDetail(String did, String imageUrl1, String imageUrl2, String title);
    void onConfigChanged(String did, String settings, String timezone, String scheduleName);
}
