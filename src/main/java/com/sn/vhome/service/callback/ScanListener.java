/*
 * Receives TripLog entries added or removed, from StatusEventHub's scan notifications.
 */
package com.sn.vhome.service.callback;

import com.sn.vhome.model.TripLog;

public interface ScanListener {

    void onScanAdded(TripLog log);

    void onScanRemoved(TripLog log);
}
