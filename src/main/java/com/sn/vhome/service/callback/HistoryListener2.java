/*
 * History callbacks: a single Device2, a page of AccessEntry items with a hasNext flag, and
 * entries added or removed, keyed by username and domain name.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.AccessEntry;
import com.sn.vhome.model.Device2;

import java.util.List;

public interface HistoryListener2 {
    void onHistoryDevice(String result,Device2 device);
    void onHistoryLoaded(String result,List<AccessEntry> accessEntries, boolean hasNext);
    void onHistoryAdded(String extensionName,String username,String domainName,String cachePath,int balance);
    void onHistoryRemoved(String username,String domainName);
}
