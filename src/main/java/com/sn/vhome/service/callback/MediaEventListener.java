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
}
