package com.sn.vhome.service.callback;

/**
 * The failure variant adds a message to gwId and mac.
 */
public interface ActionListener {
    void onGwDeviceRemoved(String gwId, String mac);
    void onGwDeviceRemoveFailed(String gwId, String mac, String message);
}
