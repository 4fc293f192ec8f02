/*
 * Compares two strategy records by calling compareTo on their strategy ids; elements are cast to
 * StrategyRecord, so anything else in the sorted list throws ClassCastException.
 */
package com.sn.vhome.strategy.task;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.Comparator;

/** Orders strategies by their strategy id. */
class StrategyIdComparator
  implements Comparator
{
  StrategyIdComparator(GetStrategyListTask2 task)
  {
  }

  public int compareByStrategyId(StrategyRecord record1, StrategyRecord record2)
  {
    return record1.getStrategyId().compareTo(record2.getStrategyId());
  }

  @Override
  public int compare(Object o1, Object o2)
  {
    return compareByStrategyId((StrategyRecord) o1, (StrategyRecord) o2);
  }
}
