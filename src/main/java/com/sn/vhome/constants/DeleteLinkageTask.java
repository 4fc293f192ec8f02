/*
 * Runnable that deletes one linkage through an HTTP "del" post to "_swLinkageT", addressed by
 * deviceId and carrying linkageId under the swLinkID key. Success is reported with
 * CallbackDispatcher.notifyAlarmUpdate. A missing id or any exception instead sends notifyAlarm
 * with the localized deletion-failure text, so the caller hears back on every path.
 */
package com.sn.vhome.constants;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.CallbackDispatcher;
import com.sn.vhome.utils.LogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 删除联动任务
 */
class DeleteLinkageTask implements Runnable {
	final String linkageId, deviceId, homeId, gatewayId;
	final HomeController owner;

	DeleteLinkageTask(HomeController owner, String linkageId, String deviceId, String homeId, String gatewayId) {
		this.owner = owner;
		this.linkageId = linkageId;
		this.deviceId = deviceId;
		this.homeId = homeId;
		this.gatewayId = gatewayId;
	}

	@Override
	public void run() {
		// Without both ids no request can be built, so the failure alarm is sent at once and no
		// HTTP call is made.
		if(null == this.linkageId || null == this.deviceId) {
			LogUtils.debug(HomeController.TAG, "delLinkage null == linkage || null==location");
			CallbackDispatcher.getInstance().notifyAlarm(this.homeId,
					this.gatewayId, this.linkageId,
					owner.context.getString(R.string.del_linkage_info_failure));
			return;
		}
		String message = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put(LinkageKey.swLinkID.getValue(), this.linkageId);
			new HttpRequester(owner.context).postToUrl("_swLinkageT", "del", this.deviceId,
					params);

			// Reached only if postToUrl returned without throwing.
			CallbackDispatcher.getInstance().notifyAlarmUpdate(this.homeId,
					this.gatewayId, this.linkageId);

		} catch (HttpException e) {
			e.printStackTrace();
			// Appending "" turns a null exception message into "null", so message is never null
			// after a catch and the failure alarm below always follows.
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
			CallbackDispatcher.getInstance().notifyAlarm(this.homeId,
					this.gatewayId, this.linkageId,
					owner.context.getString(R.string.del_linkage_info_failure));
		}
	}
}
