/*
 * Fetches the time-restriction schedule for one host MAC from the gateway table _gwTrestT and
 * delivers it as a TimePlan through notifyPlanUpdated. run builds the same nid query as the other
 * gateway tasks and adds the URL-encoded MAC. It parses the returned array into TimerestItems and
 * then expands each item into one TimeSlot per listed weekday. Any failure, from a missing XMPP
 * user to bad numbers in the data, ends in notifyTimePlanFetchFailed carrying deviceId, mac and a
 * localized message. The owner's closeQuietly releases the connection afterwards.
 */
package com.sn.vhome.gateway;

import com.sn.vhome.R;
import com.sn.vhome.connection.XmppManager;
import com.sn.vhome.xml.TimerestItem;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.TimePlan;
import com.sn.vhome.model.TimeSlot;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetGwTimerestTask implements Runnable {
	final GatewayManager owner;
	final String deviceId;
	final String mac;
	final String baseUrl;
	
	GetGwTimerestTask(GatewayManager owner, String deviceId, String mac, String baseUrl) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.mac = mac;
		this.baseUrl = baseUrl;
	}
	@Override
	public void run() {	
		String username = XmppManager.getInstance(this.owner.context)
				.getXmppUsername();
		// Failure is reported with both device and MAC so the listener can match it to the
		// request.
		if (username == null || "".equals(username)) {
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(deviceId, mac, this.owner.context.getString(R.string.get_gw_timerest_failure));
			return;
		}
		String nodeAddress = username + "@"
				+ this.owner.preferences.getString("XMPP_SERVICE_NAME", "");

		StringBuilder sb = new StringBuilder();
		// add request param nid
		sb.append("?nid=" + nodeAddress);
		// add request param table
		sb.append("&table=_gwTrestT");
		// add request param type
		sb.append("&type=get");
		
		HttpURLConnection urlConnection = null;
		BufferedReader in = null;
		try {
			// add request param Mac
			sb.append("&Mac=" + URLEncoder.encode(mac, "UTF-8"));
			String restUrl = baseUrl + sb.toString();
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
			// Only a 200 response is accepted; other codes take the HttpException path to the
			// failure callback.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
			String contentType = urlConnection.getHeaderField("Content-Type");
			Logger.debug(GatewayManager.TAG, "Http Content-Type :" + contentType);
			if (!contentType.trim().contains("application/json")) {
				throw new HttpException();
			}
			StringBuilder httpBody = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				httpBody.append(line);
			}
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(httpBody.toString());
			Logger.debug(GatewayManager.TAG, "http body : " + jsonObject);
		    
			// A JSON body without the _gwTrestT key counts as a failed fetch rather than an empty
			// plan.
			if (!jsonObject.has("_gwTrestT")) {
	            throw new HttpException();
	        } 
			List<TimerestItem> result = new ArrayList<TimerestItem>();
			TimePlan timerestTable = new TimePlan();
			// The value is read as a string and reparsed, so it parses whether the server embeds
			// an array or a string holding array text.
			JSONArray results = new JSONArray(jsonObject.getString("_gwTrestT"));
			for (int i=0; i < results.length(); i++) {
				JSONObject timerestObject = results.getJSONObject(i);
				TimerestItem item = new TimerestItem();
				// Only keys named in HostTimerestKey are copied, each URL-decoded; any other keys
				// in the object are ignored.
				for (HostTimerestKey he : HostTimerestKey.values()) {
					String key = he.getValue();
					if (timerestObject.has(key)) {
						item.put(key, URLDecoder.decode(timerestObject.getString(key), "UTF-8"));
					}
				}
				result.add(item);
			}
			for (TimerestItem item : result) {
				// each item may cover several comma-separated days
				String day = item.getDay();
				String interval = item.getInterval();
				String restrictedType = item.get(HostTimerestKey.TimerestForbad.getValue());
				// A day string of "1,3,5" yields three slots for weekdays 1, 3 and 5, all sharing
				// this item's interval and restriction type.
				String[] daySpit = day.split(",");
				for (String str : daySpit) {
					// A non-numeric day or a missing restriction type makes Integer.valueOf throw
					// NumberFormatException, which reports failure for the whole plan.
					int weekDay = Integer.valueOf(str);
					timerestTable.setSlot(weekDay, new TimeSlot(weekDay, interval, 
							Integer.valueOf(restrictedType)));
				}
			}
			
			// An empty array still reaches here and delivers an empty TimePlan as success.
			EventDispatcher5.getInstance().notifyPlanUpdated(deviceId, mac, timerestTable);
		} catch (ConnectTimeoutException e) {
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(deviceId, mac, this.owner.context.getString(R.string.get_gw_timerest_failure));
		} catch (HttpException e) {
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(deviceId, mac, this.owner.context.getString(R.string.get_gw_timerest_failure));
		} catch (JSONException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(deviceId, mac, this.owner.context.getString(R.string.get_gw_timerest_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(deviceId, mac, this.owner.context.getString(R.string.get_gw_timerest_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(deviceId, mac, this.owner.context.getString(R.string.get_gw_timerest_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher5.getInstance().notifyTimePlanFetchFailed(deviceId, mac, this.owner.context.getString(R.string.get_gw_timerest_failure));
		} finally {
			this.owner.closeQuietly(urlConnection, in);
		}
	}
}
