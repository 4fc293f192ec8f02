/*
 * Writes one host's nickname and device type into the gateway's host table with a single GET
 * request (table=_gwHstT, type=set), run as a Runnable on whatever thread executes it. The query
 * carries the XMPP user id qualified with the service name from the owner's preferences, the host
 * MAC and the URL-encoded values. An HTTP 200 is reported through notifyQuad with the values sent;
 * failures go to notifyTripleChanged with a failure string. The owner supplies context,
 * preferences, version strings and closeQuietly.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.gateway.task.DeviceTask;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.conn.ConnectTimeoutException;

class GwDeviceInfoSetter implements Runnable {

	/**
	 * Inputs of one edit, fixed at construction; sessionId and mac are passed to both result
	 * events so a listener can match the outcome to its request.
	 */
	private final String sessionId;
	private final String nickName;
	private final String mac;
	private final String deviceType;
	private final String baseUrl;

	private final GatewayManager owner;

	GwDeviceInfoSetter(GatewayManager owner, String sessionId,String mac,String nickName,String deviceType,
			String baseUrl) {
		this.owner = owner;
		this.sessionId = sessionId;
		this.nickName=nickName;
		this.mac = mac;
		this.deviceType=deviceType;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {

		BufferedReader reader = null;
		HttpURLConnection conn = null;
		// An empty or null username means no request is made at all; only the failure event is
		// sent.
		String nid = XmppManager.getInstance(owner.context).getXmppUsername();

		if (null == nid || "".equals(nid)) {
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
			return;
		}

		// Qualifies the id as user@service, e.g. "abc" with service "example" gives "abc@example";
		// with no stored service name the id ends in a bare "@".
		nid += ("@" + owner.preferences.getString("XMPP_SERVICE_NAME", ""));

		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid);
		sb.append("&table=_gwHstT");
		sb.append("&type=set");
		// The MAC goes into the query as given, while the nickname and device type below pass
		// through URLEncoder.
		sb.append("&Mac=" + mac);
		try {
			// UTF-8 form encoding keeps spaces and non-ASCII names intact in the query, e.g.
			// "Living Room" becomes "Living+Room".
			sb.append("&" + HostKey.hostNick.getValue() + "=" + URLEncoder.encode(nickName, "UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
		}
		try {
			// The raw deviceType string is mapped through DeviceTask.parseDeviceType and its
			// getValue is sent, whereas notifyQuad later reports the raw string.
			sb.append("&" + HostKey.hostDeviceType.getValue() + "=" + URLEncoder.encode(
					DeviceTask.parseDeviceType(deviceType).getValue(), "UTF-8"));
		} catch(UnsupportedEncodingException e2) {
			e2.printStackTrace();
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
		}

		String locationUrl = baseUrl + sb.toString();

		try {
			Logger.debug(GatewayManager.TAG,"GW location: "+locationUrl);
			URL location = new URL(locationUrl);
			conn = (HttpURLConnection) location.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);

			conn.setRequestProperty("User-Agent", "NexhomeClient" + "/" + owner.getVersionName()
					+ " (Android " + owner.getOsVersion() + ")");
			// Asks the server to close the socket after this single response instead of keeping it
			// for reuse.
			conn.setRequestProperty("Connection", "Close");
			conn.setUseCaches(false);

			conn.connect();

			// HttpURLConnection throws IOException here for error statuses of 400 and up, so those
			// land in the IOException branch rather than the status check below.
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			Logger.debug(GatewayManager.TAG,"Http ResponseCode : "+conn.getResponseCode());
			// Only the status code decides the outcome; the response body is never read.
			if(conn.getResponseCode() == 200){
				EventDispatcher5.getInstance().notifyQuad(sessionId, mac, nickName, deviceType);
				return;
			}else{
				throw new HttpException();
			}

		} catch (ConnectTimeoutException ce) {
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
		} catch(HttpException e){
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
		}catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
		}catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
		}catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTripleChanged(sessionId, mac, owner.context.getString(R.string.set_gw_device_info_failure));
		} finally {
			// Runs after the success return as well, so the connection and reader are released on
			// every path that reaches the try.
			owner.closeQuietly(conn, reader);
		}

	}

}
