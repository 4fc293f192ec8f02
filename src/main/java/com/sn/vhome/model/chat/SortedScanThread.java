/*
 * Scans Wi-Fi and reports which device families are in range as a list of codes, together with
 * whether the scan results were judged valid.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.sn.vhome.service.callback.WifiScanDispatcher;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.TextHelper;
import com.sn.vhome.utils.WifiScanUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SortedScanThread extends Thread {
    final DeviceSetupManager outer;

    SortedScanThread(DeviceSetupManager manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        if (this.outer.wifiManager == null) {
            this.outer.wifiManager = (WifiManager) this.outer.context.getSystemService(Context.WIFI_SERVICE);
        }
        // The scan is started but not awaited; getScanResults returns whatever results the system
        // currently holds.
        this.outer.wifiManager.startScan();

        List<ScanResult> results = this.outer.wifiManager.getScanResults();
        final boolean isValid = WifiScanUtils.isScanResultValid(results);
        List<Integer> scanResults = new ArrayList();

        if(results != null){
	        for(ScanResult result : results){
	        	// Any SSID with a known prefix adds -255 once and no per-type code is added, so
	        	// the list is either empty or [-255].
	        	int type = DeviceCapabilityUtils.getTypeByPrefix(TextHelper.stripQuotes(result.SSID));
	        	if((type != -1) && !scanResults.contains(-255))
	        			scanResults.add(-255);
	        }
        }
        // Sorted in descending order by DescendingIntegerComparator; with at most one element the
        // order does not change.
        Collections.sort(scanResults, new 
        	DescendingIntegerComparator(this));
        
        WifiScanDispatcher.getInstance().notifyIntList(scanResults, isValid);
    }
}
