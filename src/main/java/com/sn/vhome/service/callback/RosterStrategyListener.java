/*
 * Callback contract that receives a list of RosterStrategyRecord objects.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.ne500.RosterStrategyRecord;

import java.util.List;

public interface RosterStrategyListener {
    void onRosterStrategies(List<RosterStrategyRecord> strategies);
}
