package com.sn.vhome.service.callback;

/**
 * Callback giving a device's name and cloud id.
 */
public interface NameListener {
    void onName(String did, String deviceName, String cloudId);
}
