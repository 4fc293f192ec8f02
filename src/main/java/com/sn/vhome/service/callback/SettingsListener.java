/*
 * Receives settings maps and key changes; two of these three calls also reach MapCallback
 * listeners first.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface SettingsListener {

    void onSettingsMap(String id, Map<String, String> ret);

    void onSettingChanged(String id, String code);

    void onSettingRemoved(String id, String code);

}
