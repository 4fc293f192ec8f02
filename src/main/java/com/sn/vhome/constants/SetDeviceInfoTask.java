/*
 * Runnable that writes device-info fields for one device through buildSetRequest on "_swDevinf",
 * URL-encoding only the swName value. After the write it reports a name change through
 * notifySettingRemoved or a swNow change through notifyDelayed. On failure it picks the matching
 * name or time failure string. When params hold both keys, swName wins in both branches, and with
 * neither key no callback is sent.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 设置DeviceInfo信息
 */
class SetDeviceInfoTask implements Runnable {
	final Map params;
	final String deviceId,homeId;
	final HomeController owner;

	SetDeviceInfoTask(HomeController owner, Map baseInfoParams, String deviceId, String homeId) {
		this.owner = owner;
		this.params = baseInfoParams;
		this.deviceId = deviceId;
		this.homeId = homeId;
	}

	@Override
	public void run() {
		String message = null;
		try {

			Map<String, String> baseInfoMap = new HashMap<String, String>();
			for (Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
				// Keys and values are cast to String, so any other type throws ClassCastException
				// and is treated as a failure.
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String val = (String) entry.getValue();
				if (key.equals(DeviceInfoKey.swName.getValue())) {
					val = URLEncoder.encode(val, "utf-8");
				}
				baseInfoMap.put(key, val);
			}

			owner.buildSetRequest("_swDevinf", deviceId, baseInfoMap);
			if (params.containsKey(DeviceInfoKey.swName.getValue())) {
				// The callback gets the original, unencoded name from params.
				owner.commandHandler.notifySettingRemoved(homeId, (String)params.get(DeviceInfoKey.swName.getValue()));
				return;
			}
			else if (params.containsKey(DeviceInfoKey.swNow.getValue())) {
				// The swNow value must parse as a long, so "12345" gives 12345L. A non-numeric
				// value throws NumberFormatException after the write has gone out and yields the
				// time failure notice.
				owner.commandHandler.notifyDelayed(homeId, Long.valueOf((String)params.get(DeviceInfoKey.swNow.getValue())).longValue());
				return;
			}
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
		if (null != message) {
			if (params.containsKey(DeviceInfoKey.swName.getValue())) {
				owner.commandHandler.notifyStatusPair(this.homeId, owner.context.getString(R.string.ns_set_name_failure));
			} else if (params.containsKey(DeviceInfoKey.swNow.getValue())) {
				owner.commandHandler.notifyStatusCleared(this.homeId, owner.context.getString(R.string.ns_set_now_failure));
			}
		}
	}
}
