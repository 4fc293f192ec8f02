/*
 * Runs one Wi-Fi scan and hands the manager's devicePresenter the access points whose SSID starts
 * with ns_ and is exactly nine characters long.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiScanThread extends Thread {
    final DeviceSetupManager outer;

    public WifiScanThread(DeviceSetupManager manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        if (this.outer.wifiManager == null) {
            this.outer.wifiManager = (WifiManager) this.outer.context.getSystemService(Context.WIFI_SERVICE);
        }

        boolean successfulScan = this.outer.wifiManager.startScan();
        Logger.debug(DeviceSetupManager.TAG, " mWifiManager.startScan() : " + successfulScan);
        List<ScanResult> scanResults = this.outer.wifiManager.getScanResults();
        List<ScanResult> results = new ArrayList<ScanResult>();
        if (scanResults != null) {
            Iterator<ScanResult> resultsIter = scanResults.iterator();
            while (resultsIter.hasNext()) {
                ScanResult result = resultsIter.next();
                // Uses the raw SSID without stripping quotes; for example, ns_123456 passes and
                // ns_12345 does not.
                if ((result.SSID.startsWith("ns_")) && (result.SSID.length() == 9))
                    results.add(result);
            }
        }

        // Called even when the system returned no list, in which case it receives an empty list.
        this.outer.devicePresenter.onNsDevicesScanned(results);
    }
}
