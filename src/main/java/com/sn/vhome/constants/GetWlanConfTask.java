/*
 * Runnable that reads the "_swWlConf" map for one device, URL-decodes its SSID name and key values
 * as UTF-8, and passes the map to notifyMap. Any exception leads to notifyPairRemoved with the
 * ns_get_wlan_failure string.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 获取网络配置
 */
class GetWlanConfTask implements Runnable {
	final String deviceId;
	final HomeController owner;
	final String homeId;

	GetWlanConfTask(HomeController owner, String deviceId,
			String homeId) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.homeId = homeId;
	}

	@Override
	public void run() {
		String message = null;
		try {
			Map<String, String> wlanMap = owner.getStatusMap(
					"_swWlConf", deviceId);

			// Only values of keys already present are replaced, so the map gains no keys during
			// the loop; for example, a stored "my%20net" becomes "my net".
			for (String key : wlanMap.keySet()) {
				if (key.equals(WlanParamKey.swSSIDName.getValue())
						|| key.equals(WlanParamKey.swSSIDKey.getValue())) {
					wlanMap.put(key,
							URLDecoder.decode(wlanMap.get(key), "UTF-8"));
				}
			}

			owner.commandHandler.notifyMap(homeId, wlanMap);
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

		// Success returns early, so this runs only after a catch, including the case where a null
		// value reaches URLDecoder.
		if (null != message) {
			String msg = owner.context.getString(R.string.ns_get_wlan_failure);
			owner.commandHandler.notifyPairRemoved(homeId,
					msg);
		}
	}
}
