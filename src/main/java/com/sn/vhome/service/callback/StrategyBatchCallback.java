/*
 * Declares batch strategy callbacks keyed by vnet and node IDs: additions carry StrategyRecord
 * lists, removals one strategy ID.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.List;

public interface StrategyBatchCallback {
    void onStrategyBatchAdded(String vnetId, String nodeId, List<StrategyRecord> records);
    void onStrategyBatchRemoved(String vnetId, String nodeId, String strategyId);
}
