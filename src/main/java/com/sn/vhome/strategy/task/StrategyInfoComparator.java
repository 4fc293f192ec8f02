/*
 * Orders StrategyRecord objects by strategy ID with String.compareTo, so IDs compare as text, e.g.
 * "10" before "9"; a null ID or a non-StrategyRecord argument throws.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.Comparator;

class StrategyInfoComparator implements Comparator
{
    final GetStrategyItemCountTask task;

    StrategyInfoComparator(GetStrategyItemCountTask task)
    {
        this.task = task;
    }

    public int compareById(StrategyRecord ry1, StrategyRecord ry2)
    {
        return ry1.getStrategyId().compareTo(ry2.getStrategyId());
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareById((StrategyRecord) o1, (StrategyRecord) o2);
    }
}
