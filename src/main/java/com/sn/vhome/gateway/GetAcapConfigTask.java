/*
 * Queued background task that asks the gateway with the given MAC for its ACAP configuration over
 * HTTP and reports the work mode it contains through EventDispatcher5. run fetches the map, pulls
 * out the work mode value and notifies listeners. HttpException and other failures are both turned
 * into an error message for notifyFetchError, and the TaskManager is told that the task ended in
 * every case.
 */
package com.sn.vhome.gateway;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.service.callback.EventDispatcher5;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public class GetAcapConfigTask extends BaseTask {

	private static final String TAG = GetAcapConfigTask.class.getCanonicalName();
	private String workMode;
	private String deviceId;
	private String nid;
	private String gwMac;
	private TaskManager callback2;

	public GetAcapConfigTask(TaskManager callback, String deviceId, String nid, String gwMac) {
		super();
		// The tag is a SHA-1 key built from the class and the three ids, so tasks created with the
		// same ids get the same tag.
		this.tag = TextHelper.sha1Key(GetAcapConfigTask.class, deviceId, nid, gwMac);
		setQueued(true);
		this.deviceId = deviceId;
		this.nid = nid;
		this.gwMac = gwMac;
		
		callback2 = callback;
	}
	
	@Override
	public void run() {
		Logger.debug(TAG, "HTTP Task : GetACAPConfigureTask.run");
		
		try {
			Map<String, String> map = fetchAcapConfig();
			workMode = extractWorkMode(map);
			EventDispatcher5.getInstance().notifyWorkModeFetched(deviceId, nid, workMode);
		} catch (HttpException e) {
			e.printStackTrace();
			// HTTP errors get their text from the TaskManager; every other exception is translated
			// by NetErrorMessages.
			String errorMessage = callback2.getErrorMessage(e);
			EventDispatcher5.getInstance().notifyFetchError(deviceId, nid, errorMessage);
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = NetErrorMessages.getErrorMessage(callback2.getContext(), e);
			EventDispatcher5.getInstance().notifyFetchError(deviceId, nid, errorMessage);
		} finally {
			// Runs after success and after failure alike, so the TaskManager always sees the task
			// end.
			callback2.onTaskEnd(TAG);
		}
	}

	private Map<String, String> fetchAcapConfig() throws PackageManager.NameNotFoundException, HttpException, IOException, JSONException {
		HttpRequester httpRequester = new HttpRequester(callback2.getContext());
		return httpRequester.queryMapDefault("_gwACAPConf", gwMac);
	}

	/**
	 * Returns null when the map is null, is empty or lacks the work mode key, and that null is
	 * still sent to notifyWorkModeFetched. GwWorkMode.fromValue turns null into Default.
	 */
	private String extractWorkMode(Map<String, String> map) {
		String workMode;
		workMode = null;
		if (map != null && map.size() != 0) {
			if (map.containsKey(GwConfigKey2.gwWorkMode.getValue())) {
				workMode = map.get(GwConfigKey2.gwWorkMode.getValue());
			}
		}
		return workMode;
	}
}
