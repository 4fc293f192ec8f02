/*
 * Orders DeviceKeys by channel in ascending order, then by userId.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.model.DeviceKey;

import java.util.Comparator;

class DeviceComparator implements Comparator {
    final DeviceSetupManager outer;

    DeviceComparator(DeviceSetupManager manager) {
        this.outer = manager;
    }

    public int compareItems(DeviceKey o1, DeviceKey o2) {
        // Equal channels fall back to userId; otherwise the channel difference gives the sign, so
        // 3 − 6 is negative and puts channel 3 first.
        return o1.channel == o2.channel ? o1.userId.compareTo(o2.userId) : o1.channel - o2.channel;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((DeviceKey) first, (DeviceKey) second);
    }
}
