/*
 * Reports a computed difference as an AttentionMode with two AccessEntry lists; the detail variant
 * adds an extension host name string.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.model.AccessEntry;

import java.util.List;

public interface DiffListener {
    void onDiffComputed(String label, AttentionMode add, List<AccessEntry> searchArrayList, List<AccessEntry> searchArrayList1);
    void onDiffComputedDetail(String label, AttentionMode add, List<AccessEntry> searchArrayList, List<AccessEntry> searchArrayList1, String extensionHostName);
}
