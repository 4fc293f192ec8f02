/*
 * Declares one callback receiving a vnet ID, strategy names and StrategyRecord objects.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.List;

public interface StrategyListCallback {
    void onStrategyListLoaded(String vnetId, List<String> strategyNames, List<StrategyRecord> strategies);
}
