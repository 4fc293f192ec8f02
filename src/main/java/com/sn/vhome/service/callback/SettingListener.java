package com.sn.vhome.service.callback;

import com.sn.vhome.model.SecurityScore;

/**
 * Settings come with a SecurityScore; a reset gives result and description.
 */
public interface SettingListener {
    void onSettingsChanged(String label, SecurityScore score);
    void onSettingReset(String result, String description);
}
