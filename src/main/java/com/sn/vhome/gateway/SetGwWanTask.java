/*
 * Pushes WAN settings from a caller-supplied map to the gateway as a GET query and reports through
 * client.deviceManager's onSuccess or onFailure. run builds the userName@service node id, adds
 * table=_gwWanConf and type=set, and picks whether to add an Encode flag from the gateway's
 * firmware version. It then appends each map entry and ends with the mode key set to the wan
 * network type. Only a 200 status counts as success, and the body is never read. A missing
 * username reports a login failure string; every other caught error reports the WAN failure
 * string.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.data.CodeType;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class SetGwWanTask implements Runnable {
	final GatewayManager client;
	final String softVersion;
	/**
	 * Raw Map whose keys and values are cast to String while the query is built; a
	 * ClassCastException there is outside the encoding catch and leaves run.
	 */
	final Map params;
	final String baseUrl;

	SetGwWanTask(GatewayManager client, String softVersion, Map params, String baseUrl) {
		this.client = client;
		this.softVersion = softVersion;
		this.params = params;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		String nid = null;
		HttpURLConnection httpConnection = null;
		BufferedReader responseReader = null;
		// Records whether the Encode flag was sent; that choice decides whether the username and
		// password values are URL-encoded as well.
		boolean isEncode = false;
		{
			String userName = XmppManager.getInstance(client.context).getXmppUsername();
			if (userName != null && !"".equals(userName)) {
				nid = userName + "@" + client.preferences.getString("XMPP_SERVICE_NAME", "");
			} else {
				client.deviceManager.onFailure(client.context.getString(R.string.login_fialure_please_retry));
				return;
			}
		}

		StringBuilder builder = new StringBuilder();
		builder.append("?nid=" + nid);

		builder.append("&table=_gwWanConf").append("&type=set");
		// The threshold is compared against the gateway's firmware version. When the check is true,
		// the Encode flag is left out and only the service number is URL-encoded.
		Version gwVersionWithoutEncode = new Version("2.4.2.9");
		if (gwVersionWithoutEncode.isNewerThanString(softVersion)) {
			isEncode = false;
		} else {
			// Otherwise the flag goes into the query and the username and password values are
			// URL-encoded below too.
			isEncode = true;
			builder.append("&Encode=" + CodeType.encode.getValue());
		}
		// Parameters follow the map's iteration order.
		Iterator it = params.keySet().iterator();
		try {
			while (it.hasNext()) {
				String key = (String) it.next();
				// The service number is encoded in both cases, e.g. a b&c becomes a+b%26c, so
				// spaces and & cannot split the query.
				if (key.equals(GwConfigKey.gwWanServiceNumer.getValue())) {
					builder.append("&" + key + "=" + URLEncoder.encode((String) params.get(key), "utf-8"));
				} else if (isEncode && (key.equals(GwConfigKey.gwWanServiceNumer.getValue()) || key.equals(GwConfigKey.gwWanUsername.getValue()) || key.equals(GwConfigKey.gwWanPassword.getValue()))) {
					builder.append("&" + key + "=" + URLEncoder.encode((String) params.get(key), "UTF-8"));
				} else {
					// Values here are appended raw, so they must already be query-safe, with no &
					// or = inside.
					builder.append("&" + key + "=" + (String) params.get(key));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			client.deviceManager.onFailure(client.context.getString(R.string.set_wan_failure));
			return;
		}

		// Mode is appended after all map entries, so a mode key inside params would be sent twice.
		builder.append("&" + GwConfigKey.gwMode.getValue() + "=" + NetworkType2.wan.getValue());

		String urlString = baseUrl + builder.toString();
		try {
			// The query carries the WAN credentials, so only the base address is logged
			Logger.debug(GatewayManager.TAG, "GW location: " + baseUrl);
			URL url = new URL(urlString);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.setRequestMethod("GET");
			httpConnection.setReadTimeout(10 * 1000);
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.setRequestProperty("User-Agent", "NexhomeClient/" + client.getVersionName() + " (Android " + client.getOsVersion() + ")");
			httpConnection.setRequestProperty("Connection", "Close");
			httpConnection.setUseCaches(false);
			httpConnection.connect();

			// getInputStream throws IOException for 4xx and 5xx statuses, routing them to the
			// IOException branch; the stream is opened but never read.
			responseReader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));

			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + httpConnection.getResponseCode());

			// Success rests on the 200 status alone, with no check of what the gateway replied.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				client.deviceManager.onSuccess();
			} else {
				throw new HttpException();
			}
		} catch (ConnectTimeoutException e) {
			client.deviceManager.onFailure(client.context.getString(R.string.set_wan_failure));
		} catch (HttpException e) {
			client.deviceManager.onFailure(client.context.getString(R.string.set_wan_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			client.deviceManager.onFailure(client.context.getString(R.string.set_wan_failure));
		} catch (IOException e) {
			e.printStackTrace();
			client.deviceManager.onFailure(client.context.getString(R.string.set_wan_failure));
		} catch (Exception e) {
			e.printStackTrace();
			client.deviceManager.onFailure(client.context.getString(R.string.set_wan_failure));
		} finally {
			// Reached after every outcome of the request block, including the failure branches
			// above.
			client.closeQuietly(httpConnection, responseReader);
		}
	}
}
