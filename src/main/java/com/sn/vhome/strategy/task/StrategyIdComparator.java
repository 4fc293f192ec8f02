package com.sn.vhome.strategy.task;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.Comparator;

/** Orders strategies by their strategy id. */
class StrategyIdComparator
  implements Comparator
{
  StrategyIdComparator(GetStrategyListTask2 paramGetStrategylistTask2)
  {
  }

  public int compareByStrategyId(StrategyRecord paramStrategyRecord1, StrategyRecord paramStrategyRecord2)
  {
    return paramStrategyRecord1.getStrategyId().compareTo(paramStrategyRecord2.getStrategyId());
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByStrategyId((StrategyRecord) paramObject1, (StrategyRecord) paramObject2);
  }
}
