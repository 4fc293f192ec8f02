/*
 * Runnable that fetches the "_swWebConf" status map for one device and passes it unchanged to
 * notifyMapPlain. Errors are printed, and the finally block reports them through notifyPairDeleted
 * with the ns_get_apclient_failure string.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

class GetWebConfTask implements Runnable {
	final String deviceId;
	final HomeController owner;
	final String homeId;

	GetWebConfTask(HomeController owner, String deviceId,
			String homeId) {
		this.owner = owner;
		this.deviceId = deviceId;
		this.homeId = homeId;
	}

	@Override
	public void run() {
		String message = null;
		try {
			// The returned map is forwarded without copying, so the receiver gets the same
			// instance.
			Map<String, String> webMap = owner.getStatusMap(
					"_swWebConf", deviceId);
			owner.commandHandler.notifyMapPlain(homeId, webMap);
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
		} finally {
			// Non-null only after a catch, because the "" suffix keeps even a null exception
			// message non-null.
			if (null != message) {
				String msg = owner.context.getString(R.string.ns_get_apclient_failure);
				owner.commandHandler.notifyPairDeleted(homeId, msg);
			}
		}
	}
}
