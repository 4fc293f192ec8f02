/*
 * Callback contract for a strategy result, given either as a StrategyInfoRecord or as text.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyInfoRecord;

public interface StrategyResultListener {
    void onStrategyResult(String id, String key, String value, StrategyInfoRecord info);
    void onStrategyResultText(String id, String key, String value, String text);
}
