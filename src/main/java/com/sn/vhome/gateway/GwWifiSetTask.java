/*
 * Sends a gateway a Wi-Fi name and key so that it switches its uplink to Wi-Fi, and reports the
 * outcome, keyed by device, through EventDispatcher2. run builds a set request for the _gwWanConf
 * table, with gwMode set to the wifi network type plus the encoded SSID and key. It uses the same
 * nid of XMPP username, "@" and the XMPP_SERVICE_NAME preference. Success calls notifyReportEvent,
 * then notifySyncUpdated, with the value getCurrentSsid returned before the request. Failure calls
 * notifySyncTextEvent with the ssid and the set_gw_wifi_failure text, and the connected flag
 * decides which of the two a socket error means.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.codec.WifiHelper;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

class GwWifiSetTask implements Runnable {
	/**
	 * ssid is required; wifiKey may be null and is then sent as an empty value.
	 */
	final String ssid;
	final String baseUrl;
	final String deviceKey;
	final String wifiKey;
	final GatewayManager owner;

	GwWifiSetTask(GatewayManager owner, String ssid, String deviceKey, String wifiKey, String baseUrl) {
		this.owner=owner;
		this.ssid = ssid;
		this.deviceKey=deviceKey;
		this.wifiKey=wifiKey;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		BufferedReader in = null;
		// Set true only once connect() returns, which separates errors raised while reaching the
		// gateway from those raised afterwards.
		boolean connected = false;
		String xmppName = XmppManager.getInstance(owner.context).getXmppUsername();
		// A null ssid cannot be URL-encoded, so it is rejected here together with a missing
		// username.
		if (xmppName==null||"".equals(xmppName)||ssid==null) {
			EventDispatcher2.getInstance().notifySyncTextEvent(deviceKey, ssid, this.owner.context.getString(R.string.set_gw_wifi_failure));
			return;
		}
		// Read once, before the request is sent, and passed unchanged to both success callbacks on
		// every success path.
		String mac = WifiHelper.getInstance(owner.context).getCurrentSsid();
		StringBuilder nidBuilder = new StringBuilder();
		nidBuilder.append(xmppName).append("@").append(owner.preferences.getString("XMPP_SERVICE_NAME", ""));
		String nid = nidBuilder.toString();
		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid).append("&table=_gwWanConf").append("&type=set").append("&"+GwConfigKey.gwMode.getValue()+"=" + NetworkType2.wifi.getValue());
		try {
			String key = wifiKey;
			if (key==null) {
				key = "";
			}
			// URLEncoder turns spaces into "+" and escapes reserved characters, so "Home Net"
			// becomes "Home+Net" and a key "a&b" becomes "a%26b" instead of splitting the query.
			sb.append("&"+GwConfigKey.gwWifiSSIDName.getValue()+"=" + URLEncoder.encode(ssid,"UTF-8"));
			sb.append("&"+GwConfigKey.gwWifiSSIDKey.getValue()+"=" +URLEncoder.encode(key,"UTF-8"));
			String location =baseUrl+ sb.toString();
			// the query carries the wifi key, so only the base address is logged
			Logger.debug(GatewayManager.TAG, "GW location: " + baseUrl);
			URL url = new URL(location);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("User-Agent", "AcmeClient/" + owner.getVersionName() + " (Android " + owner.getOsVersion() + ")");
			conn.setRequestProperty("Connection", "Close");
			conn.setUseCaches(false);
			conn.connect();
			// From here on, a SocketException or SocketTimeoutException is reported as success
			// rather than failure.
			connected = true;
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + conn.getResponseCode());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
			EventDispatcher2.getInstance().notifyReportEvent(deviceKey,mac);
			EventDispatcher2.getInstance().notifySyncUpdated(deviceKey, mac);
		}catch (SocketException e){
			// a dropped connection is treated like a successful switch
			if (connected) {
				EventDispatcher2.getInstance().notifyReportEvent(deviceKey,mac);
				EventDispatcher2.getInstance().notifySyncUpdated(deviceKey, mac);
			} else {
				EventDispatcher2.getInstance().notifySyncTextEvent(deviceKey, ssid, this.owner.context.getString(R.string.set_gw_wifi_failure));
			}
		}catch (SocketTimeoutException e){
			// SocketTimeoutException is not a SocketException, so it needs its own catch, and both
			// catches must come before the IOException catch, which would otherwise take them.
			if (connected) {
				EventDispatcher2.getInstance().notifyReportEvent(deviceKey,mac);
				EventDispatcher2.getInstance().notifySyncUpdated(deviceKey, mac);
			} else {
				EventDispatcher2.getInstance().notifySyncTextEvent(deviceKey, ssid, this.owner.context.getString(R.string.set_gw_wifi_failure));
			}
		}catch (ConnectTimeoutException e) {
			// Reported as success whatever the connected flag holds.
			EventDispatcher2.getInstance().notifyReportEvent(deviceKey,mac);
			EventDispatcher2.getInstance().notifySyncUpdated(deviceKey, mac);
		}catch(HttpException e){
			EventDispatcher2.getInstance().notifySyncTextEvent(deviceKey, ssid, this.owner.context.getString(R.string.set_gw_wifi_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifySyncTextEvent(deviceKey, ssid, this.owner.context.getString(R.string.set_gw_wifi_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifySyncTextEvent(deviceKey, ssid, this.owner.context.getString(R.string.set_gw_wifi_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifySyncTextEvent(deviceKey, ssid, this.owner.context.getString(R.string.set_gw_wifi_failure));
		} finally {
			// Releases the connection and reader whichever path ran, including the socket-error
			// paths that report success.
			owner.closeQuietly(conn, in);
		}
	}
}
