/*
 * Wi-Fi listeners: an Android WifiInfo on connection, and ScanResult lists for results and
 * updates, which share one signature.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface WifiScanCallback {
    void onWifiConnected(WifiInfo wi);

    void onScanResults(List<ScanResult> items);

    void onScanUpdated(List<ScanResult> items);
}
