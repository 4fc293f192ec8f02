/*
 * Collects scan results grouped by channel from WifiHelper, picks the best channel from that same
 * map, and sends both to EventDispatcher2 as one event.
 */
package com.sn.vhome.model.chat;

import android.net.wifi.ScanResult;

import com.sn.vhome.service.codec.WifiHelper;

import java.util.List;
import java.util.Map;
import com.sn.vhome.service.callback.EventDispatcher2;

public class WifiScanReportRunnable implements Runnable {
    final DeviceSetupManager outer;

    public WifiScanReportRunnable(DeviceSetupManager manager) {
        this.outer = manager;
    }

    @Override
    public void run() {
        Map<Integer, List<ScanResult>> scanMap = WifiHelper.getInstance(this.outer.context).getChannelScanResults();
        int bestChannel = WifiHelper.getInstance(this.outer.context).pickBestChannel(scanMap);
        EventDispatcher2.getInstance().notifyScanMapEvent(scanMap, bestChannel);
    }
}
