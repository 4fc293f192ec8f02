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

  public int compareNames(DeviceInfo2 mm1, DeviceInfo2 mm2)
  {
    // Orders by did alone; a null did throws NullPointerException.
    return mm1.getDid().compareTo(mm2.getDid());
  }

  @Override
  public int compare(Object obj1, Object obj2)
  {
    return compareNames((DeviceInfo2)obj1, (DeviceInfo2)obj2);
  }
}
