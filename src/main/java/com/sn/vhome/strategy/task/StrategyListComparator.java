/*
 * Same ordering for GetStrategyListTask: records compare by strategy ID as text, so "10" precedes
 * "9", and a null ID or a non-StrategyRecord argument throws.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.Comparator;

class StrategyListComparator implements Comparator
{
    final GetStrategyListTask task;

    StrategyListComparator(GetStrategyListTask task)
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
