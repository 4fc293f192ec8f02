/*
 * Declares strategy sync callbacks; syncing delivers a StrategyInfoRecord, while binding delivers
 * a device name instead.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyInfoRecord;

public interface StrategyInfoSyncCallback {
    void onStrategyInfoSynced(String vnetId, String nodeId, String strategyId, StrategyInfoRecord record);
    void onStrategyInfoBound(String vnetId, String nodeId, String strategyId, String deviceName);
}
