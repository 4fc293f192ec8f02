/*
 * Single listener receiving Android Wi-Fi ScanResult items for a network id.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanListCallback {
    void onScanListUpdated(String networkId, List<ScanResult> items);
}
