/*
 * An eagerly built singleton that inherits its registration methods from ChannelEventDispatcher
 * and adds one notification.
 */
package com.sn.vhome.service.callback;

import java.util.List;

/**
 * The Wi-Fi events of gateway setup; they travel on EventDispatcher2, whose SceneCallback and
 * WifiScanCallback lists the setup screens register with (through ChannelEventDispatcher).
 */
public class WifiEventDispatcher extends ChannelEventDispatcher {

    private static final WifiEventDispatcher instance = new WifiEventDispatcher();

    private WifiEventDispatcher() {
    }

    public static WifiEventDispatcher getInstance() {
        return instance;
    }

    /**
     * The SSIDs a gateway reported for ssid: the new ones and those the phone already knows.
     */
    public void notifySsids(String ssid, List<String> newList, List<String> matchList) {
        // The three arguments pass unchanged and in the same order to
        // EventDispatcher2.notifySyncEvent.
        EventDispatcher2.getInstance().notifySyncEvent(ssid, newList, matchList);
    }
}
