/*
 * Runnable that fetches the "_swDevinf" map for one device and condenses four of its fields into a
 * DeviceInfo2, delivered through notifyDeviceInfoLoaded. On any exception it logs the error. The
 * finally block then sends notifyRuleUpdate with the localized base-info failure text for the same
 * home and device name.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.model.device.DeviceInfo2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class GetDeviceInfoTask implements Runnable {
	final String deviceId, deviceName, homeId;
	final HomeController owner;

	GetDeviceInfoTask(HomeController owner, String deviceId, String homeId,
			String deviceName) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.homeId = homeId;
		this.deviceName = deviceName;
	}

	@Override
	public void run() {
		String message = null;
		try {
			Map<String, String> result = owner.getStatusMap("_swDevinf",
					deviceId);
			// homeId becomes the DeviceInfo2 did and deviceName its sub-did, while deviceId only
			// addresses the request.
			DeviceInfo2 info = new DeviceInfo2();
			info.setDid(homeId);
			info.setSubDid(deviceName);
			// Absent keys yield null from result.get, which the text-based setters then receive as
			// is.
			info.setDeviceTypeFromText(result.get(DeviceInfoKey.swDeviceType
					.getValue()));
			info.setSoftwareVersion(result.get(DeviceInfoKey.swSoftwareVersion
					.getValue()));
			info.setDeviceTypeName(result.get(DeviceInfoKey.swDeviceTypeName
					.getValue()));
			info.setHasNewVersionFromText(result
					.get(DeviceInfoKey.swHasNewVersion.getValue()));
			owner.commandHandler.notifyDeviceInfoLoaded(homeId, deviceName, info);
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
			// message is set only in a catch, so this failure notice never follows a completed
			// success callback.
			if (null != message) {
				String msg = owner.context.getString(R.string.ns_get_baseinfo_failure);
				owner.commandHandler.notifyRuleUpdate(homeId, deviceName, msg);
			}
		}
	}
}
