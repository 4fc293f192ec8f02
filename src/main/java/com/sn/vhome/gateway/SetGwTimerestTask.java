/*
 * Sends a TimePlan for one host MAC to the gateway as a single GET request against table _gwHstT
 * with type=set. The query carries the encoded MAC, the restricted type set to the timerest
 * blacklist mode, and a URL-encoded JSON array with one entry for each of days 1 to 7. A 200
 * response leads to notifyPlanRemoved with the sent table. Failures call notifyItemUpdated with a
 * localized failure message. The response body is never read; only the status code decides the
 * outcome.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;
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
import org.json.JSONArray;
import org.json.JSONObject;

class SetGwTimerestTask implements Runnable {
	final GatewayManager owner;
	final String deviceId;
	final String mac;
	final TimePlan timerestTable;
	final String baseUrl;
	
	SetGwTimerestTask(GatewayManager owner, String deviceId, String mac, TimePlan timerestTable, String baseUrl) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.mac = mac;
		this.timerestTable = timerestTable;
		this.baseUrl = baseUrl;
	}
	@Override
	public void run() {	
		String username = XmppManager.getInstance(this.owner.context)
				.getXmppUsername();
		if (username == null || "".equals(username)) {
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
			return;
		}
		String nodeAddress = username + "@"
				+ this.owner.preferences.getString("XMPP_SERVICE_NAME", "");

		StringBuilder sb = new StringBuilder();
		// add request param nid
		sb.append("?nid=" + nodeAddress);
		// add request param table
		sb.append("&table=_gwHstT");
		// add request param type
		sb.append("&type=set");
		// add request param Mac
		try {
			sb.append("&Mac=" + URLEncoder.encode(mac, "UTF-8"));
			// Marks the host's restriction as time-based using the BlacklistMode.timerest value.
			sb.append("&"+HostKey.restrictedType.getValue() + "=" + BlacklistMode.timerest.getValue());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
		}
		
		try {		
			JSONArray results = new JSONArray();
			
			// The array always has seven entries, and position i-1 holds day i. A day with no slot
			// adds an empty object, so a plan with only day 2 gives {} at every other position.
			for (int i=1; i<=7; i++) {
				JSONObject result = new JSONObject();
				// Slots are looked up by day number from 1 to 7, so the plan must key its slots
				// that way.
				TimeSlot slot = timerestTable.getSlots().get(i);
				if (slot != null) {
					result.put(HostTimerestKey.TimerestDay.getValue(), String.valueOf(i));
					result.put(HostTimerestKey.TimerestForbad.getValue(), slot.getMode());
					result.put(HostTimerestKey.TimerestInterval.getValue(), slot.getTime());
				}

				results.put(result);
			}
			// The whole JSON text is encoded so its braces, quotes and commas survive inside the
			// query string.
			sb.append("&gwTimerestTableEntry="
					+ URLEncoder.encode(results.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
		}  catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
			return;
		}
				
		String restUrl = baseUrl + sb.toString();
		
		HttpURLConnection urlConnection = null;
		BufferedReader in = null;
		try {
			Logger.debug(GatewayManager.TAG, "GW location: " + restUrl);
			urlConnection = (HttpURLConnection) new URL(restUrl).openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setReadTimeout(10000);  
			urlConnection.setConnectTimeout(10000);  
			urlConnection.setRequestProperty("User-Agent", "GatewayClient/" + this.owner.getVersionName()
					+ " (Android " + this.owner.getOsVersion()
					+ ")");
			urlConnection.setRequestProperty("Connection", "Close");
			urlConnection.setUseCaches(false);
			urlConnection.connect();

			in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));

			Logger.debug(GatewayManager.TAG,
					"Http ResponseCode : " + urlConnection.getResponseCode());
			// Only the status is checked, and the body is never parsed.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
						
			// On success the listener gets the same TimePlan instance that was sent.
			EventDispatcher5.getInstance().notifyPlanRemoved(deviceId, mac, timerestTable);
		} catch (ConnectTimeoutException e) {
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
		} catch (HttpException e) {
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyItemUpdated(deviceId, mac, this.owner.context.getString(R.string.set_gw_timerest_failure));
		} finally {
			this.owner.closeQuietly(urlConnection, in);
		}
	}
}
