/*
 * Asks a gateway to start a Wi-Fi scan in one HTTP GET and reports only whether the request was
 * accepted, keyed by device, through EventDispatcher2. run builds the nid from the XMPP username,
 * "@" and the XMPP_SERVICE_NAME preference. It then sends a search request for the _gwDwifiT table
 * with 10-second timeouts. The response body is never read: a 200 status ends in
 * notifySyncRemoved, while a missing username or any caught exception ends in notifySyncChanged
 * with the search_gw_wifi_failure text. No list is parsed here; GwWifiListTask reads the same
 * table with type=get.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher2;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

class GwWifiSearchTask implements Runnable {
	final String baseUrl;
	final String deviceKey;
	final GatewayManager owner;

	GwWifiSearchTask(GatewayManager owner, String deviceKey, String baseUrl) {
		this.owner=owner;
		this.deviceKey=deviceKey;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		BufferedReader in = null;
		String xmppName = XmppManager.getInstance(owner.context).getXmppUsername();
		// With no username there is no nid to send, so failure is reported before any connection
		// is opened.
		if (xmppName==null||"".equals(xmppName)) {
			EventDispatcher2.getInstance().notifySyncChanged(deviceKey, this.owner.context.getString(R.string.search_gw_wifi_failure));
			return;
		}
		StringBuilder nidBuilder = new StringBuilder();
		nidBuilder.append(xmppName).append("@").append(owner.preferences.getString("XMPP_SERVICE_NAME", ""));
		String nid = nidBuilder.toString();
		StringBuilder sb = new StringBuilder();
		// Example: username u1 and service srv give "?nid=u1@srv&table=_gwDwifiT&type=search",
		// appended to baseUrl.
		sb.append("?nid=" + nid).append("&table=_gwDwifiT").append("&type=search");
		try {
			String location =baseUrl+ sb.toString();
			Logger.debug(GatewayManager.TAG, "GW location: " + location);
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
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// The reader is opened but no lines are read from it; only the status code decides the
			// outcome.
			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + conn.getResponseCode());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
			EventDispatcher2.getInstance().notifySyncRemoved(deviceKey);
		}catch (ConnectTimeoutException e) {
			EventDispatcher2.getInstance().notifySyncChanged(deviceKey, this.owner.context.getString(R.string.search_gw_wifi_failure));
		}catch(HttpException e){
			EventDispatcher2.getInstance().notifySyncChanged(deviceKey, this.owner.context.getString(R.string.search_gw_wifi_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifySyncChanged(deviceKey, this.owner.context.getString(R.string.search_gw_wifi_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifySyncChanged(deviceKey, this.owner.context.getString(R.string.search_gw_wifi_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifySyncChanged(deviceKey, this.owner.context.getString(R.string.search_gw_wifi_failure));
		} finally {
			// Releases the connection and reader on success and on each caught failure.
			owner.closeQuietly(conn, in);
		}
	}
}
