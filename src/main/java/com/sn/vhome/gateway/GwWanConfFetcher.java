/*
 * Fetches the gateway's WAN and Wi-Fi configuration as JSON over HTTP GET and hands it to
 * gatewayManager.deviceManager as a map of strings. A plain fetch makes one request and reports
 * once through updateWanConfig. A refresh polls up to three times and drops WAN or Wi-Fi status
 * entries that still equal their connecting value until the last pass. It reports as soon as a
 * status for the current mode is present, pausing between polls for remainingDelay of the elapsed
 * time. Failures go to reportWanError with a message that depends on how far a refresh had got.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.CodeType;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.Version;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class GwWanConfFetcher implements Runnable {
    final GatewayManager gatewayManager;
    final String requestId;
    /**
     * False makes a single fetch and report; true polls for a status that is no longer connecting.
     */
    final boolean isRefresh;
    /**
     * Gateway software version string, compared against a fixed version to decide whether the
     * Encode parameter is sent.
     */
    final String softVersion;
    final String url;

    GwWanConfFetcher(GatewayManager gatewayManager, String requestId, boolean isRefresh, String softVersion, String url) {
        this.gatewayManager = gatewayManager;
        this.requestId = requestId;
        this.isRefresh = isRefresh;
        this.softVersion = softVersion;
        this.url = url;
    }

    @Override
	public void run() {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        // Counts the requests started; it is declared outside the try because the catch block
        // reads it to choose the error message.
        int count = 0;
        String userName = XmppManager.getInstance(this.gatewayManager.context).getXmppUsername();
        // Without a username no request is made, and the login failure text is reported instead.
        if (userName == null || "".equals(userName)) {
            this.gatewayManager.deviceManager.reportWanError(this.requestId, this.gatewayManager.context.getString(R.string.login_fialure_please_retry), this.isRefresh);
            return;
        }
        String nid = userName + "@" + this.gatewayManager.preferences.getString("XMPP_SERVICE_NAME", "");
        // Set only when Encode is requested; it later triggers URL-decoding of the username and
        // password entries.
        boolean needEncode = false;
        StringBuilder sb = new StringBuilder();
        String part1 = "?nid=" + nid;
        sb.append(part1);
        sb.append("&table=_gwWanConf");
        sb.append("&type=get");
        if (!new Version("2.4.2.9").isNewerThanString(this.softVersion)) {
            sb.append("&Encode=" + CodeType.encode.getValue());
            needEncode = true;
        }
        String urlStr = this.url + sb.toString();
        try {
            // Reused across polls and cleared before each parse, so every report reflects only the
            // latest response.
            Map<String, String> map = new HashMap<>();
            // Up to three requests; a refresh repeats while no usable status has been reported yet.
            while (true) {
                int previousCount = count;
                count++;
                // count takes the values 1, 2 and 3 for the three requests; on a fourth entry
                // previousCount is 3 and run returns without another report.
                if (previousCount >= 3) {
                    return;
                }
                Logger.debug(GatewayManager.TAG, "gw get wan conf, isRefresh:" + this.isRefresh + ";count:" + count);
                Logger.debug(GatewayManager.TAG, "GW location: " + urlStr);
                // The start time feeds both the timing log and the pause computed before the next
                // poll.
                long start = System.currentTimeMillis();
                urlConnection = (HttpURLConnection) new URL(urlStr).openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("GET");
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("User-Agent", "NexhomeClient/" + this.gatewayManager.getVersionName() + " (Android " + this.gatewayManager.getOsVersion() + ")");
                urlConnection.setRequestProperty("Connection", "Close");
                urlConnection.connect();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + urlConnection.getResponseCode());
                StringBuilder gwWanResult = new StringBuilder();
                // The whole body is read before the status check, and lines are joined without
                // separators.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    gwWanResult.append(line);
                }
                Logger.debug(GatewayManager.TAG, "Http body length : " + gwWanResult.length());
                // Any status other than 200 aborts to the catch block and produces a
                // reportWanError.
                if (urlConnection.getResponseCode() != 200) {
                    throw new HttpException();
                }
                String contentType = urlConnection.getHeaderField("Content-Type");
                Logger.debug(GatewayManager.TAG, "Http Content-Type :" + contentType);
                // A missing Content-Type header makes contentType null, so trim throws and the
                // failure is reported through the catch block like any other.
                if (!contentType.trim().contains("application/json")) {
                    throw new HttpException();
                }
                JSONObject jsonResult = new JSONObject(gwWanResult.toString());
                // The configuration must sit under the expected top-level key; otherwise the
                // response is treated as a failure.
                if (!jsonResult.has("_gwWanConf")) {
                    throw new HttpException();
                }
                JSONObject conf = jsonResult.getJSONObject("_gwWanConf");
                Iterator<String> iterator = conf.keys();
                map.clear();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // While refreshing, transient "connecting" states are skipped as long as retries remain.
                    if (!this.isRefresh || !key.equals(GwConfigKey.gwWanStatus.getValue()) || count >= 3 || !conf.get(key).equals(ConnectionState.Connectioning.getValue())) {
                        // The same skip rule applies to gwWifiStatus, compared with PppoeStatus's
                        // connecting value.
                        if (!this.isRefresh || !key.equals(GwConfigKey.gwWifiStatus.getValue()) || count >= 3 || !conf.get(key).equals(PppoeStatus.Connectioning.getValue())) {
                            if (key.equals(GwConfigKey.gwWanServiceNumer.getValue())) {
                                // The service number is URL-decoded, and the literal text "(null)"
                                // from the gateway becomes an empty string.
                                String serviceNumber = URLDecoder.decode(conf.getString(key), "utf-8");
                                if (serviceNumber == null || !serviceNumber.equals("(null)")) {
                                    map.put(key, serviceNumber);
                                } else {
                                    map.put(key, "");
                                }
                            } else if (key.equals(GwConfigKey.gwWanCloneAddr.getValue())) {
                                // The clone address gets the same "(null)" to empty mapping but is
                                // stored without decoding.
                                String cloneAddr = conf.getString(key);
                                if (cloneAddr == null || !cloneAddr.equals("(null)")) {
                                    map.put(key, cloneAddr);
                                } else {
                                    map.put(key, "");
                                }
                            } else if (key.equals(GwConfigKey.gwWifiSSIDKey.getValue()) || key.equals(GwConfigKey.gwWifiSSIDName.getValue())) {
                                // SSID key and name arrive URL-encoded and are decoded before
                                // storing.
                                map.put(key, URLDecoder.decode(conf.getString(key), "utf-8"));
                            } else {
                                // Every other key is stored as its string form, unchanged.
                                map.put(key, conf.getString(key));
                            }
                        }
                    }
                }
                // Only username and password entries are decoded, and only when present in this
                // response.
                if (needEncode) {
                    Object[] array = map.keySet().toArray();
                    int i = 0;
                    while (i < array.length) {
                        String key = (String) array[i];
                        if (key.equals(GwConfigKey.gwWanUsername.getValue()) || key.equals(GwConfigKey.gwWanPassword.getValue())) {
                            map.put(key, URLDecoder.decode(map.get(key), "UTF-8"));
                        }
                        i++;
                    }
                }
                long end = System.currentTimeMillis();
                Logger.debug(GatewayManager.TAG, "gw wan http get and put map time consuming is:" + (end - start));
                // A plain fetch reports exactly once with whatever was parsed and stops.
                if (!this.isRefresh) {
                    this.gatewayManager.deviceManager.updateWanConfig(this.requestId, map, this.isRefresh);
                    return;
                }
                // Any mode other than the wifi value, including a missing mode, makes the WAN
                // status the one that decides.
                String mode = map.get(GwConfigKey.gwMode.getValue());
                if (mode == null || !mode.equals(NetworkType2.wifi.getValue())) {
                    String wanStatus = map.get(GwConfigKey.gwWanStatus.getValue());
                    // A non-null status here means it survived the filter, so it is settled or
                    // this is the third poll.
                    if (wanStatus != null) {
                        Logger.debug(GatewayManager.TAG, "refresh break count:" + count + "&mode=" + mode + "&state:" + wanStatus);
                        // On the first poll the map is reported twice, first without the status
                        // and then as a copy with the status restored, giving the receiver the
                        // config and the status as two successive updates.
                        if (count == 1) {
                            map.remove(GwConfigKey.gwWanStatus.getValue());
                            this.gatewayManager.deviceManager.updateWanConfig(this.requestId, map, this.isRefresh);
                            Map<String, String> tmpMap = new HashMap<>();
                            tmpMap.putAll(map);
                            tmpMap.put(GwConfigKey.gwWanStatus.getValue(), wanStatus);
                            this.gatewayManager.deviceManager.updateWanConfig(this.requestId, tmpMap, this.isRefresh);
                            return;
                        }
                        // Later polls report once, with the status included.
                        this.gatewayManager.deviceManager.updateWanConfig(this.requestId, map, this.isRefresh);
                        return;
                    }
                } else {
                    // In wifi mode the Wi-Fi status plays the role the WAN status plays above.
                    String wifiStatus = map.get(GwConfigKey.gwWifiStatus.getValue());
                    if (wifiStatus != null) {
                        Logger.debug(GatewayManager.TAG, "refresh break count:" + count + "&mode=" + mode + "&state:" + wifiStatus);
                        if (count == 1) {
                            map.remove(GwConfigKey.gwWifiStatus.getValue());
                            this.gatewayManager.deviceManager.updateWanConfig(this.requestId, map, this.isRefresh);
                            Map<String, String> tmpMap = new HashMap<>();
                            tmpMap.putAll(map);
                            tmpMap.put(GwConfigKey.gwWifiStatus.getValue(), wifiStatus);
                            this.gatewayManager.deviceManager.updateWanConfig(this.requestId, tmpMap, this.isRefresh);
                            return;
                        }
                        this.gatewayManager.deviceManager.updateWanConfig(this.requestId, map, this.isRefresh);
                        return;
                    }
                }
                // The status is still connecting, so this poll's connection is closed here; the
                // next pass reassigns both references and finally only sees the last pair.
                this.gatewayManager.closeQuietly(urlConnection, reader);
                // The first poll still delivers the other fields without a status before polling
                // continues.
                if (count == 1) {
                    this.gatewayManager.deviceManager.updateWanConfig(this.requestId, map, this.isRefresh);
                }
                long wanConSpeed = System.currentTimeMillis() - start;
                // remainingDelay receives this poll's duration, and its result is the pause before
                // the next request.
                long sleepTime = this.gatewayManager.remainingDelay(wanConSpeed);
                Logger.debug(GatewayManager.TAG, "gw wan close http time consuming is:" + wanConSpeed + ";sleepTime:" + sleepTime);
                // An interruption during the pause goes to the catch block and is reported as a
                // failure.
                Thread.sleep(sleepTime);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A plain fetch, or a refresh that failed on its first poll, gets the general WAN
            // failure text; a refresh failing at count 2 or 3 gets the status failure text.
            if (!this.isRefresh || count <= 1) {
                this.gatewayManager.deviceManager.reportWanError(this.requestId, this.gatewayManager.context.getString(R.string.get_wan_failure), this.isRefresh);
            } else {
                this.gatewayManager.deviceManager.reportWanError(this.requestId, this.gatewayManager.context.getString(R.string.gw_get_wan_status_failure), this.isRefresh);
            }
        } finally {
            // Releases the last connection and reader, including after the early returns inside
            // the loop.
            this.gatewayManager.closeQuietly(urlConnection, reader);
        }
    }
}
