/*
 * Orders Device2 objects by deviceType in ascending order, and within one type by did, with a null
 * did placed before any non-null did.
 */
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

  public int compareItems(Device2 first, Device2 second)
  {
    int firstType = first.deviceType;
    int secondType = second.deviceType;
    if (firstType == secondType)
    {
      if ((first.did != null) && (second.did != null))
        return first.did.compareTo(second.did);
      // Two null dids of the same type compare as equal.
      if ((first.did == null) && (second.did == null))
        return 0;
      // Exactly one did is null here; the null one sorts first.
      if (first.did == null)
        return -1;
      return 1;
    }

    // For example, type 2 against type 5 gives -3, so the lower type comes first.
    return firstType - secondType;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareItems((Device2)first, (Device2)second);
  }
}
