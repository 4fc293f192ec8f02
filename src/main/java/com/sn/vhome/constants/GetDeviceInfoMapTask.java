/*
 * Runnable that fetches the "_swDevinf" status map for one device and hands a copy of it to
 * commandHandler.notifySettingsMap. Any exception is logged, and the finally block then turns it
 * into notifyHistoryFlag with the localized base-info failure text.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 获取DeviceInfo返回的Map数据
 */
class GetDeviceInfoMapTask implements Runnable {
	final String deviceId, homeId;
	final HomeController owner;

	GetDeviceInfoMapTask(HomeController owner, String deviceId, String homeId) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.homeId = homeId;
	}

	@Override
	public void run() {
		String message = null;
		try {
			Map<String, String> result = owner.getStatusMap("_swDevinf",
					deviceId);
			// Copies entry by entry into a fresh HashMap; a null result throws here and is handled
			// as a failure.
			Map<String, String> map = new HashMap<String, String>();
			for (Map.Entry<String, String> entry : result.entrySet()) {
				map.put(entry.getKey(), entry.getValue());
			}
			owner.commandHandler.notifySettingsMap(homeId, map);
			return;
		} catch (HttpException e) {
			com.sn.vhome.utils.LogUtils.error(HomeController.TAG, e.toString() );
			message = e.getMessage() + "";
		} catch (ConnectTimeoutException e) {
			com.sn.vhome.utils.LogUtils.error(HomeController.TAG, e.toString() );
			message = e.getMessage() + "";
		} catch (MalformedURLException e) {
			com.sn.vhome.utils.LogUtils.error(HomeController.TAG, e.toString() );
			message = e.getMessage() + "";
		} catch (IOException e) {
			com.sn.vhome.utils.LogUtils.error(HomeController.TAG, e.toString() );
			message = e.getMessage() + "";
		} catch (Exception e) {
			com.sn.vhome.utils.LogUtils.error(HomeController.TAG, e.toString() );
			message = e.getMessage() + "";
		} finally {
			// The success path returns with message still null, so this fires only after a catch;
			// exceptions thrown by the success callback land there too.
			if (null != message) {
				String msg = owner.context.getString(R.string.ns_get_baseinfo_failure);
				owner.commandHandler.notifyHistoryFlag(homeId, msg);
			}
		}
	}
}
