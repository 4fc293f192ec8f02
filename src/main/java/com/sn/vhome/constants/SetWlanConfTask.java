/*
 * Runnable that writes wlan settings for one device. It copies the map, URL-encodes the swSSIDName
 * and swSSIDKey values as UTF-8, posts to "_swWlConf" via buildSetRequest, and on success calls
 * notifyDeviceRemoved. Any exception leads to notifyPairChanged with the ns_set_wlan_failure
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

/**
 * 设置网络配置
 */
class SetWlanConfTask implements Runnable {

	final Map params;
	final String deviceId, homeId;
	final HomeController owner;

	SetWlanConfTask(HomeController owner, Map wlanParams, String deviceId,
			String homeId) {
		this.owner = owner;
		this.params = wlanParams;
		this.deviceId = deviceId;
		this.homeId = homeId;
	}

	@Override
	public void run() {
		String message = null;
		try {

			// Encoding happens on a copy, so the caller's params map keeps the raw values.
			Map<String, String> wlanMap = new HashMap<String, String>();
			wlanMap.putAll(this.params);

			if (wlanMap.containsKey(WlanParamKey.swSSIDName.getValue())) {
				// For example, an SSID "home net" is sent as "home+net"; a null value throws and
				// becomes a failure.
				wlanMap.put(WlanParamKey.swSSIDName.getValue(),
						URLEncoder.encode(
								wlanMap.get(WlanParamKey.swSSIDName.getValue()),
								"UTF-8"));
			}

			if (wlanMap.containsKey(WlanParamKey.swSSIDKey.getValue())) {
				wlanMap.put(WlanParamKey.swSSIDKey.getValue(),
						URLEncoder.encode(
								wlanMap.get(WlanParamKey.swSSIDKey.getValue()),
								"UTF-8"));
			}

			owner.buildSetRequest("_swWlConf", deviceId, wlanMap);

			owner.commandHandler.notifyDeviceRemoved(homeId);
			return;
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
		// Success returns before this point, so the notice runs only after a catch.
		if (null != message) {
			owner.commandHandler.notifyPairChanged(homeId, owner.context.getString(R.string.ns_set_wlan_failure));
		}
	}
}
