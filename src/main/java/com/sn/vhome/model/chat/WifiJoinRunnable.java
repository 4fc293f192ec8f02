/*
 * Waits for a given SSID to appear in Wi-Fi scans, then joins it with a WPA configuration built
 * from the supplied password. The polling loop shares the manager's listening and suspended flags,
 * which the handler and other code can set to end the search.
 */
package com.sn.vhome.model.chat;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.sn.vhome.service.codec.SecurityType;
import com.sn.vhome.service.codec.WifiHelper;

import java.util.Iterator;
import java.util.List;

class WifiJoinRunnable implements Runnable {
    final DeviceSetupManager outer;
    final String ssid;
    final String password;

    WifiJoinRunnable(DeviceSetupManager manager, String ssid, String password) {
        this.outer = manager;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            // Gives a fixed 10 s head start before polling. An interrupt here is printed and
            // polling still runs.
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (this.outer.wifiManager == null) {
            this.outer.wifiManager = (WifiManager) this.outer.context.getSystemService(Context.WIFI_SERVICE);
        }

        // Posted before listening is cleared. ConfigHandler answers 4097 by setting listening,
        // which limits the search to about 120 s.
        this.outer.handler.sendEmptyMessageDelayed(4097, 120000L);
        this.outer.listening = false;

        // The loop ends when the SSID is found, the 4097 message arrives, suspended is set, or a
        // sleep is interrupted; scans repeat every 5 s.
        while ((!this.outer.listening) && (!this.outer.suspended)) {
            this.outer.wifiManager.startScan();
            List<ScanResult> scanResults = this.outer.wifiManager.getScanResults();
            if (scanResults != null) {
                Iterator<ScanResult> iterator = scanResults.iterator();
                while (iterator.hasNext()) {
                    ScanResult result = iterator.next();
                    // Exact, case-sensitive match against the raw SSID as the scan reports it.
                    if (result.SSID.equals(this.ssid)) {
                        this.outer.listening = true;
                        WifiConfiguration config = WifiHelper.getInstance(this.outer.context).createConfiguration(this.ssid, this.password, SecurityType.WPA);

                        int networkId = this.outer.wifiManager.addNetwork(config);
                        this.outer.wifiManager.enableNetwork(networkId, true);
                        break;
                    }
                }
            }

            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                this.outer.listening = true;
            }
        }
    }
}
