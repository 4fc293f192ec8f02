/*
 * A single callback that delivers a labelled list of AccessEntry items.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.AccessEntry;

import java.util.List;

public interface ZoneListener {
    void onZoneEntries(String label, List<AccessEntry> data);
}
