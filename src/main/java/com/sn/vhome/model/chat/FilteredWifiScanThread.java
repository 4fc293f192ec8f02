/*
 * Runs one Wi-Fi scan on its own thread and passes to WifiScanDispatcher the access points whose
 * SSID prefix fits the requested device type. The WifiManager is created lazily on the shared
 * manager and reused by the other scan threads. Matching is done on each SSID after
 * TextHelper.stripQuotes.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.sn.vhome.service.callback.WifiScanDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilteredWifiScanThread extends Thread {
    final int type;
    final DeviceSetupManager outer;

    public FilteredWifiScanThread(DeviceSetupManager manager, int type) {
        this.outer = manager;
        this.type = type;
    }

    @Override
    public void run() {
        // Created on first use and kept on the manager, so later scan threads reuse the same
        // instance.
        if (this.outer.wifiManager == null)
            this.outer.wifiManager = (WifiManager) this.outer.context.getSystemService(Context.WIFI_SERVICE);

        // The startScan result is only logged. Results are read straight away, not after the new
        // scan completes, so they are whatever the system holds at that moment.
        boolean successfulScan = this.outer.wifiManager.startScan();
        Logger.debug(DeviceSetupManager.TAG, " mWifiManager.startScan() : " + successfulScan);
        List<ScanResult> scanResults = this.outer.wifiManager.getScanResults();
        List<ScanResult> results = new ArrayList();
        if (scanResults != null) {
            Iterator iter = scanResults.iterator();
            while (iter.hasNext()) {
                ScanResult result = (ScanResult) iter.next();
                // Type -255 accepts any of the five prefixes below.
                if (-255 == this.type) {
                    if ((TextHelper.stripQuotes(result.SSID).startsWith("NE_")) ||
                            (TextHelper.stripQuotes(result.SSID).startsWith("NexHome_")) ||
                            (TextHelper.stripQuotes(result.SSID).startsWith("NR_")) ||
                            (TextHelper.stripQuotes(result.SSID).startsWith("SN8002_")) ||
                            (TextHelper.stripQuotes(result.SSID).startsWith("nx_"))) {
                        results.add(result);
                    }
                } else {
                    // The checks run in order as else-if, so each result is added at most once.
                    // The gateway prefix applies only to gateway types that are not NR types.
                    // Example: an NE type code with SSID NE_12 is kept.
                    if ((DeviceCapabilityUtils.isNeTypeCode(this.type)) && (TextHelper.stripQuotes(result.SSID).startsWith("NE_"))) {
                        results.add(result);
                    } else if ((DeviceCapabilityUtils.isNrTypeCode(this.type)) && (TextHelper.stripQuotes(result.SSID).startsWith("NR_"))) {
                        results.add(result);
                    } else if ((DeviceCapabilityUtils.isGatewayTypeCode(this.type)) && (!DeviceCapabilityUtils.isNrTypeCode(this.type)) && (TextHelper.stripQuotes(result.SSID).startsWith("NexHome_"))) {
                        results.add(result);
                    }else if((DeviceCapabilityUtils.isNxTypeCode(this.type)) && (TextHelper.stripQuotes(result.SSID).startsWith("nx_"))){
                    	results.add(result);
                    }
                }
            }

            // Sent only when the system returned a list. A null list means no callback at all,
            // while a list with no matches sends an empty list.
            WifiScanDispatcher.getInstance().notifyScanResults(this.type, results);
        }
    }
}
