/*
 * Runnable that sends a settings map for one device. It copies the given map, URL-encodes the
 * "Ssid" and "Key" values as UTF-8, posts them via buildSetRequest to "_swAPCConf", and reports
 * through notifyTriple. Any exception instead produces notifyPair with the ns_set_apclient_failure
 * string.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class SetApClientConfTask implements Runnable {
	final Map params;
	final String deviceId, homeId;
	final HomeController owner;

	SetApClientConfTask(HomeController owner, Map apclientParams, String deviceId,
			String homeId) {
		this.owner = owner;
		this.params = apclientParams;
		this.deviceId = deviceId;
		this.homeId = homeId;
	}

	@Override
	public void run() {
		String message = null;
		try {
			// Copying first keeps the caller's map unencoded.
			Map<String, String> apClientMap = new HashMap<String, String>();
			apClientMap.putAll(this.params);

			if (apClientMap.containsKey("Ssid")) {
				apClientMap.put("Ssid",
						URLEncoder.encode(apClientMap.get("Ssid"), "UTF-8"));
			}

			if (apClientMap.containsKey("Key")) {
				apClientMap.put("Key",
						URLEncoder.encode(apClientMap.get("Key"), "UTF-8"));
			}

			owner.buildSetRequest("_swAPCConf", deviceId, apClientMap);

			// The values passed here are the encoded forms, so "my net" arrives as "my+net"; an
			// absent key passes null.
			owner.commandHandler.notifyTriple(homeId,
					apClientMap.get("Ssid"), apClientMap.get("Key"));
		} catch (HttpException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (MalformedURLException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (IOException e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		} catch (Exception e) {
			e.printStackTrace();
			message = e.getMessage() + "";
		}
		// Non-null only after a catch, since success falls through with message untouched.
		if (null != message) {
			owner.commandHandler.notifyPair(homeId, owner.context.getString(R.string.ns_set_apclient_failure));
		}
	}
}
