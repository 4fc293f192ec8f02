/*
 * Orders map entries of channel number to scan results by how many results each list holds, so
 * sorting puts the least crowded channel first. A null list sorts before any non-null list, and
 * two nulls tie.
 */
package com.sn.vhome.service.codec;

import android.net.wifi.ScanResult;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ChannelComparator implements Comparator {
    final WifiHelper wifi;

    ChannelComparator(WifiHelper wifi) {
        this.wifi = wifi;
    }

    public int compareByCount(Map.Entry<Integer, List<ScanResult>> e1, Map.Entry<Integer, List<ScanResult>> e2) {
        if (e1.getValue() == null && e2.getValue() == null) {
            return 0;
        } else if (e1.getValue() == null) {
            return -1;
        } else {
            return e2.getValue() == null ? 1 : ((List) e1.getValue()).size() - ((List) e2.getValue()).size();
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareByCount((Map.Entry) lhs, (Map.Entry) rhs);
    }
}
