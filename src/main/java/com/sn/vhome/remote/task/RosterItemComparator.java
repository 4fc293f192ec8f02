/*
 * Raw Comparator that orders RemoteDevice objects by their pid strings with String.compareTo. It
 * keeps the GetRemoteControlListTask passed to its constructor.
 */
package com.sn.vhome.remote.task;

import com.sn.vhome.model.remotekey.RemoteDevice;

import java.util.Comparator;

class RosterItemComparator implements Comparator
     {

         final GetRemoteControlListTask task;

         public int compareByKey(RemoteDevice item1, RemoteDevice item2)
         {
             // Returns 0 when item1, item1's pid or item2 is null. When item2's pid is null, that
             // null reaches compareTo.
             return item1 != null && item1.getPid() != null && item2 != null ? item1.getPid().compareTo(item2.getPid())
                     : 0;
         }

         @Override
         public int compare(Object x0, Object x1)
         {
             // Elements that are not RemoteDevice fail this cast with ClassCastException.
             return compareByKey((RemoteDevice) x0, (RemoteDevice) x1);
         }

     RosterItemComparator(GetRemoteControlListTask getRemoteControlListTask)
         {
             task = getRemoteControlListTask;
         }
     }
