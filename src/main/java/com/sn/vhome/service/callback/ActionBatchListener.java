/*
 * Callback contract for batches of actions per hub and zone, reporting either one name or a list
 * of Setting entries.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.Setting;
import java.util.List;

public interface ActionBatchListener {

    void onActionBatchChanged(String hubId, String zoneId, String action, String status, String name);

    void onActionBatchListChanged(String hubId, String zoneId, String action, String status, List<Setting> settingList);
}
