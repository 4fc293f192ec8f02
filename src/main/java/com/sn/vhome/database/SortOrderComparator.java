package com.sn.vhome.database;

import com.sn.vhome.model.Device2;

import java.util.Comparator;

class SortOrderComparator implements Comparator
{
  final DeviceDataManager owner;

  SortOrderComparator(DeviceDataManager deviceDataManager)
  {
    this.owner = deviceDataManager;
  }

  public int compareItems(Device2 an1, Device2 an2)
  {
    // Sorts by deviceType, then by did, with a null did placed before a non-null one of the same
    // type.
    int n = an1.deviceType;
    int n2 = an2.deviceType;
    if (n == n2)
    {
      if ((an1.did != null) && (an2.did != null))
        return an1.did.compareTo(an2.did);
      // Two null dids of the same type compare as equal.
      if ((an1.did == null) && (an2.did == null))
        return 0;
      if (an1.did == null)
        return -1;
      return 1;
    }

    // Plain subtraction can overflow for deviceType values far apart in sign.
    return n - n2;
  }

  @Override
  public int compare(Object obj1, Object obj2)
  {
    return compareItems((Device2)obj1, (Device2)obj2);
  }
}
