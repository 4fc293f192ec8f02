/*
 * Declares media-settings callbacks keyed by did. Three of them deliver a ChannelSettings object.
 * onDefenceFetchFailed instead reports the key and the device MAC string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.ChannelSettings;

public interface MediaEventListener {
    void onMediaSettings(String did, ChannelSettings settings);
    void onMediaSettingsTagged(String did, ChannelSettings settings, String text);
    void onChannelSettings(String did, String key, ChannelSettings settings);
    void onDefenceFetchFailed(String did, String key, String deviceMac);
}
