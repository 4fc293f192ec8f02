/*
 * Deletes one remote-control entry on the server by its private id. sendDelRequest posts a "del"
 * on "_aPrivT" with only that id. run reports success through two ListenerRegistry calls or
 * failure through notifyProfileStatus, and serviceHost.onTaskEnd runs in a finally block.
 */
package com.sn.vhome.remotecontrol;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.PropertyKey;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DelRemoteControlTask extends BaseTask {
	
	private static final String logTag = DelRemoteControlTask.class.getCanonicalName();
	
	private String deviceId;
	private String panelId;
	private String location;
	private String privateId;
	private String token;
	private TaskManager serviceHost;
	
	/**
	 * Parameters land under other names: addr becomes location, friendlyName becomes deviceId and
	 * mac becomes privateId. The listener calls receive them in that order after panelId.
	 */
	public DelRemoteControlTask(TaskManager host, String panelId, String addr, String friendlyName,
			String mac, String token) {
		super();
		// The tag uses addr, friendlyName and mac, not panelId or token.
		this.tag = TextHelper.sha1Key(DelRemoteControlTask.class, addr, friendlyName, mac);
		// Marked not queued, whereas ExeControlKeyTask sets the flag to true.
		setQueued(false);
		this.panelId = panelId;
		this.location = addr;
		this.deviceId = friendlyName;
		this.privateId = mac;
		this.token = token;
		this.serviceHost = host;
	}
	
	private void sendDelRequest() throws PackageManager.NameNotFoundException, HttpException, IOException {
		Map<String, String> entries = new HashMap<String, String>();
		entries.put(PropertyKey.aPrivID.getLabel(), privateId);
		
		HttpRequester requester = new HttpRequester(
				serviceHost.getContext());
		requester.postToUrl("_aPrivT", "del", token, entries);
	}

	@Override
	public void run() {
		LogUtils.debug(logTag, "HTTPTask : DelRemoteControlTask.run");
		try {
			sendDelRequest();
			// Both success notifications run in this order with the same four values. If either
			// one throws, the catch below also reports a failure.
			ListenerRegistry.getInstance().notifyHistoryText(panelId, location, deviceId, privateId);
			ListenerRegistry.getInstance().notifyProfileEvent(panelId, location, deviceId, privateId);
		} catch (HttpException e) {
			e.printStackTrace();
			String result = serviceHost.getErrorMessage(e);
			ListenerRegistry.getInstance().notifyProfileStatus(panelId, location, deviceId, privateId, result);
		} catch (Exception e) {
			e.printStackTrace();
			String result = NetErrorMessages.getErrorMessage(serviceHost.getContext(), e);
			ListenerRegistry.getInstance().notifyProfileStatus(panelId, location, deviceId, privateId, result);
		} finally {
			serviceHost.onTaskEnd(logTag);
		}
	}

}
