package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.ChannelSettings;

/**
 * Callback for media events that carry channel settings, optionally with text, a key or a device
 * MAC.
 */
public interface MediaEventListener {
    void onMediaEvent(String did, ChannelSettings settings);
    void onMediaEventText(String did, ChannelSettings settings, String text);
    void onMediaEventDetail(String did, String key, ChannelSettings settings);
    void onMediaEventId(String did, String key, String deviceMac);

    void onMediaSettings(String sipAccount, ChannelSettings settings);

    void onMediaSettingsTagged(String sipAccount, ChannelSettings settings, String tag);

    void onChannelSettings(String didA, String didB, ChannelSettings settings);

    void onTextThirdJ(String text, String a, String b);
}
