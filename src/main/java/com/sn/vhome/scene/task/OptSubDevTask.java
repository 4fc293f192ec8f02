/*
 * Unbinds a sub-device from scenes by posting a del action on the _swSubDevT table with the device
 * id and/or device code. Success fires two callbacks keyed by nid, did and deviceId. Failure fires
 * notifyDeviceEventTag with a message, and the host always hears that the task ended.
 */
package com.sn.vhome.scene.task;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.service.callback.EventDispatcher3;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 解绑智能场景关联设备的请求
 */
public class OptSubDevTask extends BaseTask {
	private static final String TAG = OptSubDevTask.class
			.getCanonicalName();
	private String nid;
	private String did;

	private String deviceId;
	private String deviceCode;
	private String url;

	public OptSubDevTask(TaskManager host, String nid, String did,
			String deviceId, String deviceCode, String url) {
		// The tag covers nid, did, both device identifiers and the url.
		this.tag = TextHelper.sha1Key(OptSubDevTask.class, nid, did, deviceId,
				deviceCode, url);
		setQueued(true);
		this.nid = nid;
		this.did = did;
		this.deviceId = deviceId;
		this.deviceCode = deviceCode;
		this.url = url;
		this.host = host;
	}

	private TaskManager host;

	private void sendOptSubDevRequest() throws PackageManager.NameNotFoundException,
			HttpException, IOException {
		Map<String, String> paramMap = new HashMap<String, String>();
		// Each identifier is sent only when non-null; with both null, the del request carries an
		// empty parameter map. The callbacks always use deviceId, so they receive null when only
		// the code was sent.
		if (deviceId != null) {
			paramMap.put(Ne500Defines.SubDevT.swDeviceID.getKey(), deviceId);
		}
		if (deviceCode != null) {
			paramMap.put(Ne500Defines.SubDevT.swDeviceCode.getKey(), deviceCode);
		}
		new HttpRequester(host.getContext()).postToUrl("_swSubDevT", "del",
				url, paramMap);
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : OptSubDevTask.run");
		try {
			sendOptSubDevRequest();
			// 回调解绑智能场景关联设备的返回
			EventDispatcher3.getInstance().notifySubDeviceRemoved(
					nid, did, deviceId);
			// Reached only when postToUrl returned without throwing.
			EventDispatcher3.getInstance().notifyDeviceEvent(nid,
					did, deviceId);
		} catch (HttpException e) {
			e.printStackTrace();
			// HTTP errors are worded by the task manager and other exceptions by NetErrorMessages;
			// both end in the same tagged callback.
			String errMsg = host.getErrorMessage(e);
			EventDispatcher3.getInstance().notifyDeviceEventTag(nid,
					did, deviceId, errMsg);
		} catch (Exception e) {
			e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(host.getContext(),
					e);
			EventDispatcher3.getInstance().notifyDeviceEventTag(nid,
					did, deviceId, errMsg);
		} finally {
			// Runs after either outcome, passing the class name TAG.
			host.onTaskEnd(TAG);
		}
	}
}
