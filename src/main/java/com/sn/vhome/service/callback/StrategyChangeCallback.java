/*
 * Declares strategy change callbacks that carry a StrategyInfoRecord; the tagged variant adds a
 * trailing action string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.StrategyInfoRecord;

public interface StrategyChangeCallback {
    void onStrategyChanged(String parentId, String id, String type, StrategyInfoRecord record);
    void onStrategyChangedWithTag(String parentId, String id, String type, StrategyInfoRecord record, String action);
}
