/*
 * Declares strategy data callbacks with a StrategyDataRecord; saving adds an int index, naming
 * adds a device name.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyDataRecord;

public interface StrategyDataCallback {
    void onStrategyDataSaved(String vnetId, String strategyId, StrategyDataRecord record, int index);
    void onStrategyDataNamed(String vnetId, String strategyId, StrategyDataRecord record, String deviceName);
}
