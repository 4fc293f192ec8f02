/*
 * Declares strategy callbacks for updates and deletions keyed by vnet, node and strategy IDs, plus
 * one that receives a raw message with its StrategyInfoRecord.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyInfoRecord;

public interface StrategyInfoCallback {
    void onStrategyUpdated(String vnetId, String nodeId, String strategyId, StrategyInfoRecord record);
    void onStrategyDeleted(String vnetId, String nodeId, String strategyId);

    void onStrategyInfoLoaded(String rawNeMessage, String nid, String cmdKey, StrategyInfoRecord value);
}
