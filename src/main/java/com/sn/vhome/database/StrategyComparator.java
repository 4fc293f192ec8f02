/*
 * Orders StrategyInfoRecord objects by the natural order of their strategy ids.
 */
package com.sn.vhome.database;

import com.sn.vhome.model.ne500.StrategyInfoRecord;

import java.util.Comparator;

class StrategyComparator implements Comparator<Object> {
    final StrategyDao manager;

    StrategyComparator(StrategyDao stategyDao) {
        manager = stategyDao;
    }


    @Override
    public int compare(Object first, Object second) {
        if (first instanceof StrategyInfoRecord && second instanceof StrategyInfoRecord) {
            return ((StrategyInfoRecord) first).getStrategyId().compareTo(((StrategyInfoRecord) second).getStrategyId());
        } else {
            // Any pair in which either object is not a StrategyInfoRecord compares as equal.
            return 0;
        }
    }
}
