/*
 * Declares callbacks that deliver a strategy's StrategyInfoRecord; the named variant also passes
 * an extra string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyInfoRecord;

public interface StrategyDetailCallback {
    void onStrategyDetailLoaded(String strategyId, StrategyInfoRecord record);
    void onStrategyDetailNamed(String strategyId, StrategyInfoRecord record, String extra);
}
