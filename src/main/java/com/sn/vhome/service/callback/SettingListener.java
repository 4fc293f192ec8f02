package com.sn.vhome.service.callback;

import com.sn.vhome.model.SecurityScore;
import com.sn.vhome.model.device.IntSlots;

/**
 * Settings come with a SecurityScore; a reset gives result and description.
 */
public interface SettingListener {
    void onSettingsChanged(String label, SecurityScore score);
    void onSettingReset(String result, String description);

    void onIntSlots(String sipAccount, IntSlots slots);

    void onStateText(String text, String a);

    void onScore(String text, SecurityScore pixel);

    void onSettingPair(String text, String auth);
}
