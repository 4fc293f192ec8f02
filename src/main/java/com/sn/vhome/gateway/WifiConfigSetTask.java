/*
 * Pushes new Wi-Fi settings to a gateway as a GET request on the _gwWlConf table and, on success,
 * stores them through the device manager. run needs a logged-in XMPP user to build the nid. It
 * reads up to four optional fields from configJson and appends each present one as a query
 * parameter, URL-encoded when the Encode flag is sent. A 200 status leads to saveWifiConfig with
 * the parsed values. A missing login and any other outcome go to notifyWifiConfigFailure, and the
 * response body is opened but never read.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.CodeType;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Inputs are fixed by the constructor, and results are reported only through
 * controller.deviceManager.
 */
class WifiConfigSetTask implements Runnable {
	final String version;
	final String deviceId;
	/**
	 * JSON text whose keys, named by WirelessField.Ssid, SsidPwd, BroadcastSsid and OpenWireless,
	 * are each optional.
	 */
	final String configJson;
	final String gatewayUrl;
	final GatewayManager controller;

	WifiConfigSetTask(GatewayManager controller, String deviceId, String version, String configJson, String gatewayUrl) {
		this.controller = controller;
		this.deviceId = deviceId;
		this.version = version;
		this.configJson = configJson;
		this.gatewayUrl = gatewayUrl;
	}

	@Override
	public void run() {
		String xmppUser = XmppManager.getInstance(controller.context).getXmppUsername();
		// Fails before parsing or connecting when no XMPP username exists; the finally cleanup is
		// not reached because nothing is open yet.
		if (xmppUser == null || "".equals(xmppUser)) {
			controller.deviceManager.notifyWifiConfigFailure(deviceId,
					controller.context.getString(R.string.login_fialure_please_retry));
			return;
		}
		HttpURLConnection httpConnection = null;
		BufferedReader in = null;
		String nid = xmppUser + "@" + controller.preferences.getString("XMPP_SERVICE_NAME", "");

		// Set together with the Encode parameter; it selects whether the values appended below are
		// URL-encoded.
		Boolean isUriEncode = false;
		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid);
		sb.append("&table=_gwWlConf");
		sb.append("&type=set");
		//之前的版本没做编码，故加此兼容
		if (!new Version("2.4.2.9").isNewerThanString(version)) {
			isUriEncode = true;
			sb.append("&Encode=" + CodeType.encode.getValue());
		}
		try {
			// Parsing inside try means malformed configJson, or a flag that is not a boolean, ends
			// in the generic Exception handler as a failure.
			JSONObject json = new JSONObject(configJson);
			String ssid = null;
			String pwd = null;
			// Boxed Booleans keep null for an absent key, so an absent flag is left out of the
			// query and passed as null to saveWifiConfig.
			Boolean broadcast = null;
			Boolean wenable = null;
			if (json.has(WirelessField.Ssid.getValue())) {
				ssid = json.getString(WirelessField.Ssid.getValue());
			}
			if (json.has(WirelessField.SsidPwd.getValue())) {
				pwd = json.getString(WirelessField.SsidPwd.getValue());
			}
			if (json.has(WirelessField.BroadcastSsid.getValue())) {
				broadcast = json.getBoolean(WirelessField.BroadcastSsid.getValue());
			}
			if (json.has(WirelessField.OpenWireless.getValue())) {
				wenable = json.getBoolean(WirelessField.OpenWireless.getValue());
			}
			if (isUriEncode) {
				if (null != ssid) {
					// UTF-8 form encoding, e.g. SSID My Home becomes My+Home, and an & in a
					// password becomes %26 so it cannot split the query.
					sb.append("&Ssid=" + URLEncoder.encode(ssid, "UTF-8"));
				}
				if (null != pwd) {
					sb.append("&Key=" + URLEncoder.encode(pwd, "UTF-8"));
				}
				if (null != broadcast) {
					// Flags are sent as 1 or 0; encoding leaves those characters unchanged.
					sb.append("&Broadcast=" + URLEncoder.encode(broadcast.booleanValue() ? "1" : "0", "UTF-8"));
				}
				if (null != wenable) {
					sb.append("&Wenable=" + URLEncoder.encode(wenable.booleanValue() ? "1" : "0", "UTF-8"));
				}
			} else {
				// Without encoding, values are appended verbatim.
				if (null != ssid) {
					sb.append("&Ssid=" + ssid);
				}
				if (null != pwd) {
					sb.append("&Key=" + pwd);
				}
				if (null != broadcast) {
					sb.append("&Broadcast=" + (broadcast.booleanValue() ? "1" : "0"));
				}
				if (null != wenable) {
					sb.append("&Wenable=" + (wenable.booleanValue() ? "1" : "0"));
				}
			}
			// gatewayUrl must end where the query string starts, since sb begins with ?.
			String location = gatewayUrl + sb.toString();
			// 查询参数含 WiFi 密码，不写入日志
			Logger.debug(GatewayManager.TAG, "GW location: " + gatewayUrl);
			URL gatewayLocation = new URL(location);
			httpConnection = (HttpURLConnection) gatewayLocation.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.setRequestMethod("GET");
			httpConnection.setReadTimeout(10 * 1000);
			httpConnection.setConnectTimeout(10 * 1000);

			httpConnection.setRequestProperty("User-Agent", "NexhomeClient/" + controller.getVersionName() + " (Android " + controller.getOsVersion() + ")");
			httpConnection.setRequestProperty("Connection", "Close");
			httpConnection.setUseCaches(false);
			httpConnection.connect();

			in = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));

			// The input stream is opened before the status is read, so a 4xx or 5xx reply normally
			// throws IOException there rather than reaching HttpException.
			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + httpConnection.getResponseCode());
			if (httpConnection.getResponseCode() == 200) {
				// The settings are saved only after a 200, using the values parsed from configJson
				// rather than anything the gateway sends back.
				controller.deviceManager.saveWifiConfig(deviceId, ssid, pwd, broadcast, wenable);
				return;
			}
			// Any other status, e.g. 204 or a redirect, counts as failure.
			throw new HttpException();
		} catch (ConnectTimeoutException e) {
			controller.deviceManager.notifyWifiConfigFailure(deviceId,
					controller.context.getString(R.string.set_wifi_conf_failure));
		} catch (HttpException e) {
			controller.deviceManager.notifyWifiConfigFailure(deviceId,
					controller.context.getString(R.string.set_wifi_conf_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			controller.deviceManager.notifyWifiConfigFailure(deviceId,
					controller.context.getString(R.string.set_wifi_conf_failure));
		} catch (IOException e) {
			// HTTP 错误
			e.printStackTrace();
			controller.deviceManager.notifyWifiConfigFailure(deviceId,
					controller.context.getString(R.string.set_wifi_conf_failure));
		} catch (Exception e) {
			e.printStackTrace();
			controller.deviceManager.notifyWifiConfigFailure(deviceId,
					controller.context.getString(R.string.set_wifi_conf_failure));
		} finally {
			// Runs after the successful return too; either argument may still be null if the
			// failure came before it was assigned.
			controller.closeQuietly(httpConnection, in);
		}
    }
}
