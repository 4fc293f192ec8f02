/*
 * Fetches the Wi-Fi network names a gateway reports and delivers them, keyed by device, through
 * EventDispatcher2. run sends a get request for the _gwDwifiT table, using the same nid of XMPP
 * username, "@" and the XMPP_SERVICE_NAME preference. It requires a 200 status and a Content-Type
 * containing application/json before it reads the body. The body's _gwDwifiT field is parsed as a
 * JSON array, and each entry's URL-decoded gwSSID value goes into the list passed to
 * notifyBatchEvent. A missing username, a failed check or any caught exception ends in
 * notifyWifiListFailed with the get_gw_wifi_failure text.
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GwWifiListTask implements Runnable {
	final String baseUrl;
	final String deviceKey;
	final GatewayManager owner;

	GwWifiListTask(GatewayManager owner, String deviceKey, String baseUrl) {
		this.owner=owner;
		this.deviceKey=deviceKey;
		this.baseUrl = baseUrl;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		BufferedReader in = null;
		JSONObject json = null;
		JSONArray array = null;
		// Filled only inside the loop below; if the array is empty or no entry has gwSSID, an
		// empty list is still delivered.
		List<String> records = new ArrayList<String>();
		String xmppName = XmppManager.getInstance(owner.context).getXmppUsername();
		if (xmppName==null||"".equals(xmppName)) {
			EventDispatcher2.getInstance().notifyWifiListFailed(deviceKey, this.owner.context.getString(R.string.get_gw_wifi_failure));
			return;
		}
		StringBuilder nidBuilder = new StringBuilder();
		nidBuilder.append(xmppName).append("@").append(owner.preferences.getString("XMPP_SERVICE_NAME", ""));
		String nid = nidBuilder.toString();
		StringBuilder sb = new StringBuilder();
		sb.append("?nid=" + nid).append("&table=_gwDwifiT").append("&type=get");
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
			Logger.debug(GatewayManager.TAG, "Http ResponseCode : " + conn.getResponseCode());
			// Status and header are checked before the body is read, so a non-200 or non-JSON
			// reply is reported as a failure without being parsed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException();
			}
			String type = conn.getHeaderField("Content-Type");
			Logger.debug(GatewayManager.TAG, "Http Content-Type :" + type);
			// A substring test also accepts values that carry extra parameters, such as
			// "application/json; charset=utf-8".
			if (!type.trim().contains("application/json")) {
				throw new HttpException();
			}
			StringBuilder str = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				str.append(line);
			}
			json = new JSONObject(str.toString());
			Logger.debug(GatewayManager.TAG, "http body : " + json);
			// A reply without the _gwDwifiT field raises HttpException and takes the failure path.
			if(!json.has("_gwDwifiT")) throw new HttpException();
			// getString returns the field's text whether it holds a nested array or a string
			// containing one, and that text is then parsed as the array.
			array = new JSONArray(json.getString("_gwDwifiT"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// Entries without the gwSSID key are skipped.
				if (obj.has(GwSsidKey.gwSSID.getValue())) {
					// A decoding failure drops only that entry, and the rest of the list is still
					// collected; for example "My%20Net+2" decodes to "My Net 2".
					try {
						records.add(URLDecoder.decode(obj.getString(GwSsidKey.gwSSID.getValue()), "UTF-8"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			EventDispatcher2.getInstance().notifyBatchEvent(deviceKey, records);
		}catch (ConnectTimeoutException e) {
			EventDispatcher2.getInstance().notifyWifiListFailed(deviceKey, this.owner.context.getString(R.string.get_gw_wifi_failure));
		}catch(HttpException e){
			EventDispatcher2.getInstance().notifyWifiListFailed(deviceKey, this.owner.context.getString(R.string.get_gw_wifi_failure));
		} catch (JSONException e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifyWifiListFailed(deviceKey, this.owner.context.getString(R.string.get_gw_wifi_failure));
		} catch (MalformedURLException e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifyWifiListFailed(deviceKey, this.owner.context.getString(R.string.get_gw_wifi_failure));
		} catch (IOException e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifyWifiListFailed(deviceKey, this.owner.context.getString(R.string.get_gw_wifi_failure));
		} catch (Exception e) {
			e.printStackTrace();
			EventDispatcher2.getInstance().notifyWifiListFailed(deviceKey, this.owner.context.getString(R.string.get_gw_wifi_failure));
		} finally {
			owner.closeQuietly(conn, in);
		}
	}

}
