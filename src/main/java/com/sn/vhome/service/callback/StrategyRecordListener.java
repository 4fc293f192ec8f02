/*
 * Callback contract for strategy lists: one method takes the StrategyRecord list, the other a text
 * value.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.List;

public interface StrategyRecordListener {
    void onStrategyRecords(String id, String key, List<StrategyRecord> strategies);

    void onStrategyRecordText(String id, String key, String value);
}
