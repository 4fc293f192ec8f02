/*
 * Orders DeviceInfo2 objects by their getDid() string with String.compareTo, so "A1" sorts before
 * "B1".
 */
package com.sn.vhome.database;

import com.sn.vhome.model.device.DeviceInfo2;

import java.util.Comparator;

class NameComparator implements Comparator
{
  final DeviceDataManager owner;

  NameComparator(DeviceDataManager deviceDataManager)
  {
    this.owner = deviceDataManager;
  }

  public int compareNames(DeviceInfo2 first, DeviceInfo2 second)
  {
    return first.getDid().compareTo(second.getDid());
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareNames((DeviceInfo2)first, (DeviceInfo2)second);
  }
}
