/*
 * A single callback that passes a did and its ChannelSettings.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.device.ChannelSettings;

/**
 * State of a live channel.
 */
public interface LiveStatusListener {
    void onStateChanged(String did, ChannelSettings settings);
}
