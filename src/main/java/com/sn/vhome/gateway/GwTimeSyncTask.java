/*
 * Pushes the phone's current time to a gateway in one HTTP GET and reports the outcome, keyed by
 * device, through EventDispatcher5. run builds an nid from the XMPP username, "@" and the stored
 * XMPP_SERVICE_NAME preference. It appends a set request for the _gwDevinf table that carries the
 * time, and sends it with 10-second connect and read timeouts. A 200 response ends in
 * notifyRemoved. A missing username or any caught exception ends in notifyFolderChanged with the
 * sync_gw_time_failure text.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * All fields are final and set once in the constructor; baseUrl must end where a query can begin,
 * because run appends text starting with "?".
 */
class GwTimeSyncTask implements Runnable{
	final String baseUrl;
	final String deviceKey;
	final GatewayManager owner;
	
	GwTimeSyncTask(GatewayManager owner, String deviceKey, String baseUrl) {
		this.owner = owner;
		this.deviceKey = deviceKey;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		BufferedReader in = null;
		String xmppName = XmppManager.getInstance(owner.context).getXmppUsername();
		// A null or empty username fails before any network work; this return sits outside the
		// try, so the finally block does not run here.
		if (xmppName==null||"".equals(xmppName)) {
			EventDispatcher5.getInstance().notifyFolderChanged(deviceKey, owner.context.getString(R.string.sync_gw_time_failure));
			return;
		}
		StringBuilder nidBuilder = new StringBuilder();
		// Example: username u1 and service name srv give the nid "u1@srv"; a missing preference
		// yields "u1@".
		nidBuilder.append(xmppName).append("@").append(owner.preferences.getString("XMPP_SERVICE_NAME", ""));
		String nid = nidBuilder.toString();
		DeviceRecord record = new DeviceRecord();
		// The record is used only to format the current moment for the gwNow parameter.
		record.setLastSeen(new Date());
		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid).append("&table=_gwDevinf").append("&type=set");
		try {
			// The formatted time is UTF-8 URL-encoded so that any spaces or colons it holds stay
			// inside one query value.
			sb.append("&"+GwInfoKey.gwNow.getValue()+"=" + URLEncoder.encode(record.formatLastSeen(),"UTF-8"));
			String location =baseUrl +sb.toString();
			Logger.debug(GatewayManager.TAG, "GW location: " + location);
			URL url = new URL(location);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("User-Agent", "AcmeClient/" + owner.getVersionName() + " (Android " + owner.getOsVersion() + ")");
			// Asks the gateway to close the link after replying, and with caching off each call
			// reaches the device.
			conn.setRequestProperty("Connection", "Close");
			conn.setUseCaches(false);
			conn.connect();
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + conn.getResponseCode());
			// The body lines are joined without separators and used only for logging.
			StringBuilder str = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				str.append(line);
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
			Logger.debug(GatewayManager.TAG, "Http body : " + str.toString());
			EventDispatcher5.getInstance().notifyRemoved(deviceKey);
		}catch (ConnectTimeoutException e) {
			EventDispatcher5.getInstance().notifyFolderChanged(deviceKey, owner.context.getString(R.string.sync_gw_time_failure));
		}catch(HttpException e){
			EventDispatcher5.getInstance().notifyFolderChanged(deviceKey, owner.context.getString(R.string.sync_gw_time_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyFolderChanged(deviceKey, owner.context.getString(R.string.sync_gw_time_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyFolderChanged(deviceKey, owner.context.getString(R.string.sync_gw_time_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyFolderChanged(deviceKey, owner.context.getString(R.string.sync_gw_time_failure));
		} finally {
			// Runs on every exit from the try block, so the connection and reader are released on
			// success and on each caught failure.
			owner.closeQuietly(conn, in);
		}
	}
}
