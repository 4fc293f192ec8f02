/*
 * Settings listeners: a string map with a flag, one value with a flag, a removal with a reason,
 * and a reset with no arguments.
 */
package com.sn.vhome.service.callback;

import java.util.Map;

public interface SettingsCallback {
    void onSettingsChanged(String id, Map<String, String> values, boolean enabled);

    void onSettingChanged(String id, String value, boolean enabled);

    void onSettingRemoved(String reason);

    void onSettingsReset();
}
