/*
 * Wraps Android's WifiManager as a process-wide singleton. It finds, creates and removes saved
 * networks, connects by SSID, reports SSID, IP, gateway and MAC, and surveys 2.4 GHz channels to
 * pick the least crowded one. The manager, Wi-Fi lock, context and state receiver are static;
 * several methods re-run initWifiManager when the manager is null. Reconnect works through shared
 * fields: reconnect stores the target and posts a timeout, ReconnectTask reads the target to
 * retry, and ReconnectHandler clears it when the timeout fires. getInstance must run first because
 * it sets the context the other methods use.
 */
package com.sn.vhome.service.codec;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.sn.vhome.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WifiHelper {
    /**
     * Log tag shared with ReconnectTask.
     */
    static final String    TAG                = WifiHelper.class.getCanonicalName();
    private static WifiHelper         instance           = null;
    private static WifiManager        wifiManager        = null;
    private static WifiManager.WifiLock wifiLock         = null;
    private static Context            context            = null;
    private static WifiStateReceiver  receiver           = null;
    // Index in this list is the 2.4 GHz channel number
    private static final ArrayList< Integer > CHANNEL_FREQUENCIES = new ArrayList<Integer>(Arrays.asList(0,
            2412, 2417, 2422, 2427,
            2432, 2437, 2442, 2447,
            2452, 2457, 2462, 2467,
            2472, 2484));
    /**
     * Carries message 8193, the reconnect timeout. Reconnect posts it, and a successful
     * ReconnectTask cancels it.
     */
    final Handler      handler            = new ReconnectHandler(this);

    /**
     * Pending reconnect target. Reconnect sets it. It is cleared on success or when the timeout
     * fires, and ReconnectTask acts only while it is non-null.
     */
    String      reconnectSsid         = null;
    String      reconnectPassword     = null;

    /**
     * Called only from getInstance. It stores the context statically and registers the
     * state-change receiver once per singleton.
     */
    private WifiHelper(Context Context) {
        context = Context;
        initReceiver();
    }

    /**
     * Maps a frequency in MHz to its 2.4 GHz channel through the list index; e.g. 2437 gives 6 and
     * 2484 gives 14. Any frequency not in the table, such as a 5 GHz one, gives -1, while a
     * frequency of 0 gives 0.
     */
    public static int channelIndex(int frequency) {
        return CHANNEL_FREQUENCIES.indexOf(frequency);
    }

    /**
     * Creates the singleton on the first call. Later calls use the context only to retry the
     * manager lookup when the first one returned null; that block mirrors initWifiManager.
     */
    public static WifiHelper getInstance(Context Context) {
        if (instance == null) {
            instance = new WifiHelper(Context);
            initWifiManager(Context);
        }

        if (wifiManager == null) {
            wifiManager = (WifiManager) Context.getSystemService("wifi");
            if (wifiManager != null) {
                wifiLock = wifiManager.createWifiLock("wifiLock");
            }

            if (wifiLock != null) {
                wifiLock.setReferenceCounted(false);
            }
        }

        return instance;
    }

    /**
     * Formats an int IPv4 address whose lowest byte is the first octet, the order WifiManager
     * reports; e.g. 0x0101A8C0 gives 192.168.1.1.
     */
    private String ipToString(int i) {
        return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * The lock is made non-reference-counted, so a single release frees it however many times
     * acquire ran.
     */
    private static void initWifiManager(Context Context) {
        wifiManager = (WifiManager) Context.getSystemService("wifi");
        if (wifiManager != null) {
            wifiLock = wifiManager.createWifiLock("wifiLock");
        }

        if (wifiLock != null) {
            wifiLock.setReferenceCounted(false);
        }

    }

    /**
     * Listens only for the network state-change broadcast, and hands the receiver a reference to
     * this helper.
     */
    private void initReceiver() {
        receiver = new WifiStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Returns -1 for null input. Channels 12 to 14 are removed from a copy, so the caller's map is
     * untouched. Entries are then sorted by result count, lowest first, and the first becomes the
     * candidate. E.g. counts {1:3, 6:0, 11:0} put 6 and 11 first at count 0, and the loop below
     * settles on 11 either way.
     */
    public int pickBestChannel(Map<Integer, List<ScanResult>> channelMap) {
        if (channelMap == null) {
            return -1;
        } else {
            HashMap newMap = new HashMap();
            newMap.putAll(channelMap);
            newMap.remove(12);
            newMap.remove(13);
            newMap.remove(14);
            int bestChannel = -1;
            ArrayList sortedChannels = new ArrayList(newMap.entrySet());
            Collections.sort(sortedChannels, new ChannelComparator(this));
            Map.Entry lowest = (Map.Entry) sortedChannels.get(0);
            bestChannel = (Integer) lowest.getKey();
            int i = 0;
            if (bestChannel == 14) {
                lowest = (Map.Entry) sortedChannels.get(1);
                bestChannel = (Integer) lowest.getKey();
                i = 1;
            }

            int lowestSize = ((List) lowest.getValue()).size();

            // Among channels with the same lowest count, prefer the highest one
            for (int j = i + 1; j < sortedChannels.size(); ++j) {
                Map.Entry thisEntry = (Map.Entry) sortedChannels.get(j);
                int thisSize = ((List) thisEntry.getValue()).size();
                // Because the list is sorted by count, the first larger count ends the group of
                // tied channels.
                if (thisSize != lowestSize) {
                    break;
                }

                int ch = (Integer) thisEntry.getKey();
                if (ch > bestChannel && ch != 14) {
                    bestChannel = ch;
                }
            }

            return bestChannel;
        }
    }

    /**
     * Saved networks hold SSIDs wrapped in double quotes, so the plain SSID is quoted before
     * comparing. Returns the first match, or null when none matches or the saved list is null or
     * empty.
     */
    public WifiConfiguration findConfiguration(String SSID) {
        List configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null && configurations.size() > 0) {
            Iterator iterator = configurations.iterator();

            WifiConfiguration conf;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                conf = (WifiConfiguration) iterator.next();
            } while (conf == null || conf.SSID == null || !conf.SSID.equals("\"" + SSID + "\""));

            return conf;
        } else {
            return null;
        }
    }

    /**
     * Builds a new configuration with a quoted SSID after removing any saved network with the same
     * SSID. That old entry is gone even if the returned configuration is never added. Open uses an
     * empty WEP key, WEP stores the quoted password as key 0, and WPA stores it as a quoted
     * pre-shared key.
     */
    public WifiConfiguration createConfiguration(String ssid, String password, SecurityType securityType) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        config.SSID = "\"" + ssid + "\"";
        WifiConfiguration tempConfig = this.findConfiguration(ssid);
        if (tempConfig != null && wifiManager != null) {
            wifiManager.removeNetwork(tempConfig.networkId);
        }

        if (securityType == SecurityType.Open) {
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        }

        if (securityType == SecurityType.WEP) {
            // Marked hidden so the device probes for the SSID even when the access point does not
            // broadcast it.
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(1);
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(0);
            config.allowedGroupCiphers.set(1);
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        }

        // Key management is set to WPA-PSK for the pre-shared key.
        if (securityType == SecurityType.WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }

        return config;
    }

    /**
     * Acquires only when not already held. Since reference counting is off, one releaseWifiLock
     * call undoes it.
     */
    public void acquireWifiLock() {
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }

    }

    /**
     * 重新连接WIFI
     */
    public void reconnect(String ssid, String password, long delay) {

        Logger.debug(TAG, "Start Reconnect Wifi  ssid : " + ssid
                + "  timeout : " + delay);
        // A null SSID leaves any pending reconnect as it was. Otherwise the earlier timeout is
        // cancelled and restarted, so the newest target gets the full window. A delay below 0 or
        // above 300000 ms becomes 120000 ms, e.g. 600000 gives 120000. Nothing here connects;
        // ReconnectTask retries while reconnectSsid is set.
        if (ssid != null) {
            handler.removeMessages(8193);
            this.reconnectSsid = ssid;
            this.reconnectPassword = password;

            if (delay < 0 || delay > 300000) {
                delay = 120000;
            }

            handler.sendEmptyMessageDelayed(8193, delay);
        }

    }

    /**
     * Acts only when the SSID is non-null and Wi-Fi is on. A saved network is reused as it is;
     * otherwise a new WPA configuration built from the password is added. enableNetwork is told to
     * disable other networks, and its result is returned, so false means no attempt was made or it
     * was refused.
     */
    public boolean connectWifi(String ssid, String password) {
        boolean connect = false;

        if (ssid != null) {
            if (this.isWifiEnabled()) {
                WifiConfiguration configuration = findConfiguration(ssid);
                int networkId = -1;

                if (configuration == null) {
                    WifiConfiguration newConfig = this.createConfiguration(ssid, password,
                            SecurityType.WPA);

                    networkId = wifiManager.addNetwork(newConfig);
                } else {
                    networkId = configuration.networkId;
                }

                connect = wifiManager.enableNetwork(networkId, true);

            } else {
                Logger.debug(TAG, "Wifi unEnabled, don't connectWifi.");
            }
        }

        return connect;
    }

    public void releaseWifiLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

    }

    /**
     * Forgets the saved network with this SSID, and does nothing when none matches or there is no
     * manager.
     */
    public void removeNetwork(String ssid) {
        if (ssid != null) {
            WifiConfiguration configuration = this.findConfiguration(ssid);
            if (configuration != null && wifiManager != null) {
                wifiManager.removeNetwork(configuration.networkId);
            }
        }

    }

    /**
     * The connection info gives the SSID in double quotes when it is plain text, so matching
     * quotes are stripped; e.g. "home" in quotes becomes home. Returns null when no manager can be
     * obtained or no SSID is reported.
     */
    public String getCurrentSsid() {
        if (wifiManager == null) {
            initWifiManager(context);
        }

        String ssid = null;
        if (wifiManager != null) {

            ssid = wifiManager.getConnectionInfo().getSSID();

            if (ssid == null) {
                return ssid;
            }

            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }

        return ssid;
    }

    public boolean isSameSubnet(String ip2) {
        boolean result = false;
        // Returns false when ip2 is null or blank, or when Wi-Fi is off.
        if (ip2 != null && !"".equals(ip2.trim()) && this.isWifiEnabled()) {

            ip2 = ip2.trim();
            int index = ip2.indexOf(":");
            if (index != -1) {
                ip2 = ip2.substring(0, index);
            }

            String[] arr1 = ip2.split("\\.");
            if (arr1.length == 4) {
                String ip1 = getGatewayIp();
                if (ip1 != null) {
                    String[] arr2 = ip1.split("\\.");
                    if (arr2.length == 4) {
                        String aa = arr1[0] + arr1[1] + arr1[2];
                        String bb = arr2[0] + arr2[1] + arr2[2];
                        result = aa.equals(bb);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Retries initWifiManager when the manager is missing, and reports false if it still cannot be
     * obtained.
     */
    public boolean isWifiEnabled() {
        if (wifiManager == null) {
            initWifiManager(context);
        }

        return wifiManager != null ? wifiManager.isWifiEnabled() : false;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public boolean isWifiLockHeld() {
        return wifiLock != null ? wifiLock.isHeld() : false;
    }

    public String getIpAddress2() {
        String ip = null;

        try {
            if (this.isWifiEnabled()) {
                WifiInfo info = wifiManager.getConnectionInfo();
                int ipAddress = info.getIpAddress();
                ip = (ipAddress & 255) + "." + (ipAddress >> 8 & 255)
                        + "." + (ipAddress >> 16 & 255) + "."
                        + (ipAddress >> 24 & 255);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ip;
    }

    public String getGatewayIp() {
        return wifiManager != null ? this.ipToString(wifiManager.getDhcpInfo().gateway) : "0.0.0.0";
    }

    /**
     * True only when the active network is one of the mobile types. An active Wi-Fi network, or no
     * active network, gives false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        int type;

        if (networkinfo != null) {
            type = networkinfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE
                    || type == ConnectivityManager.TYPE_MOBILE_DUN
                    || type == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || type == ConnectivityManager.TYPE_MOBILE_MMS
                    || type == ConnectivityManager.TYPE_MOBILE_SUPL) {
                return true;
            }
        }

        return false;
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public String getMacAddress3() {
        return wifiManager != null ? wifiManager.getConnectionInfo().getMacAddress() : null;
    }

    /**
     * Returns null when Wi-Fi is off. Otherwise it groups fresh scan results by 2.4 GHz channel
     * and drops results whose frequency is not in the table. It then adds an empty list for each
     * missing channel from 1 to 14, so every channel has a list pickBestChannel can count. E.g. a
     * single access point on 2437 yields channel 6 with one result and thirteen empty lists.
     */
    public Map<Integer, List<ScanResult>> getChannelScanResults() {
        Map channelMap = null;
        if (this.isWifiEnabled()) {
            channelMap = new HashMap();
            if (wifiManager != null) {
                List scanResults = this.scanWifi();
                if (scanResults != null && !scanResults.isEmpty()) {
                    Iterator iterator = scanResults.iterator();

                    while (iterator.hasNext()) {
                        ScanResult results = (ScanResult) iterator.next();
                        int channel = channelIndex(results.frequency);
                        if (channel != -1) {
                            List resultsByChannel = (List) channelMap.get(channel);
                            if (resultsByChannel == null) {
                                resultsByChannel = new ArrayList();
                                channelMap.put(channel, resultsByChannel);
                            }

                            resultsByChannel.add(results);
                        }
                    }
                }
            }

            for (int i = 1; i <= 14; ++i) {
                if (!channelMap.containsKey(Integer.valueOf(i))) {
                    channelMap.put(i, new ArrayList());
                }
            }
        }

        return channelMap;
    }

    /**
     * Scans and picks in one call. With Wi-Fi off the map is null, so the result is -1.
     */
    public int getBestChannel() {
        return this.pickBestChannel(this.getChannelScanResults());
    }

    /**
     * Merges SSIDs from a fresh scan and from saved networks, with quotes stripped from the saved
     * ones, through a set. Each name appears once, in the set's iteration order.
     */
    public List<String> getAllSsids() {
        if (wifiManager == null) {
            initWifiManager(context);
        }

        List scanResults = this.scanWifi();
        List configList = wifiManager.getConfiguredNetworks();
        HashSet ssids = new HashSet();
        Iterator it = scanResults.iterator();

        String ssid;
        while (it.hasNext()) {
            ScanResult iterator_scanResults = (ScanResult) it.next();
            ssid = iterator_scanResults.SSID;
            if (ssid != null) {
                ssids.add(ssid);
                Logger.debug(TAG, "---------- ScanResult : "
                        + iterator_scanResults.SSID);
            }
        }

        it = configList != null ? configList.iterator() : new ArrayList().iterator();

        while (it.hasNext()) {
            WifiConfiguration iterator_config = (WifiConfiguration) it.next();
            ssid = iterator_config.SSID;
            if (ssid != null) {
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }

                ssids.add(ssid);
                Logger.debug(TAG, "---------- WifiConfiguration : "
                        + iterator_config.SSID);
            }
        }

        Iterator iterator = ssids.iterator();
        ArrayList list = new ArrayList();

        while (iterator.hasNext()) {
            String iterator_ssid = (String) iterator.next();
            list.add(iterator_ssid);
        }

        return list;
    }

    /**
     * startScan only requests a scan, so getScanResults returns the latest results available,
     * which may predate that request.
     */
    public List<ScanResult> scanWifi() {
        wifiManager.startScan();
        return wifiManager.getScanResults();
    }

    /**
     * This method and the three after it only delegate to the numbered variants and add no
     * behaviour.
     */
    public boolean connect(String ssid, String password) {
        return connectWifi(ssid, password);
    }

    public String getIpAddress() {
        return getIpAddress2();
    }

    public String getSsid() {
        return getCurrentSsid();
    }

    public String getLocalMacAddress() {
        return getMacAddress3();
    }

    /**
     * True on a mobile data connection (see isNetworkConnected).
     */
    public boolean isMobileNetwork() {
        return isNetworkConnected();
    }
}
