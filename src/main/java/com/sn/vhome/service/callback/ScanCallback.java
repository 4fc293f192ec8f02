/*
 * Scan listeners: a DeviceKey found under an id, a finish with a count and an Android ScanResult
 * list, a start by MAC, and a failure by request id.
 */
package com.sn.vhome.service.callback;

import android.net.wifi.ScanResult;

import com.sn.vhome.model.DeviceKey;

import java.util.List;

public interface ScanCallback {
    void onScanItem(String id, DeviceKey deviceKey);

    void onScanFinished(int count, List<ScanResult> results);

    void onScanStarted(String mac);

    void onScanFailed(String requestId);
}
