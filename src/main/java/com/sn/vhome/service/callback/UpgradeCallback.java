/*
 * Declares upgrade callbacks with an int upgrade status; the named variant adds a trailing user
 * name string.
 */
package com.sn.vhome.service.callback;

public interface UpgradeCallback {
    void onUpgradeStarted(String key, String extra, String deviceVersion, String upgradeDesc, int upgradeStatus, String latestVersion);
    void onUpgradeNamed(String key, String extra, String deviceVersion, String upgradeDesc, int upgradeStatus, String latestVersion, String userName);
}
