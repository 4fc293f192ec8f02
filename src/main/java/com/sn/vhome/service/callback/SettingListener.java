/*
 * Settings callbacks: a labelled SecurityScore, a result and description, an IntSlots value for a
 * sip account, and a failed gateway score.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.SecurityScore;
import com.sn.vhome.model.device.IntSlots;

public interface SettingListener {
    void onSettingsChanged(String label, SecurityScore score);
    void onStateText(String result, String description);

    void onIntSlots(String sipAccount, IntSlots slots);

    void onGwScoreFailed(String gwId, String message);
}
