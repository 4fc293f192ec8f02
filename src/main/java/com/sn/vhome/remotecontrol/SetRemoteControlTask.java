/*
 * Writes one infrared remote-control record to the _aPrivT table over HTTP, either adding it or
 * updating it, and reports the outcome to listeners. The constructor makes sure the record has a
 * pid. buildRequestBody serialises the record into a JSON body, sendRequest posts it with table,
 * type and location parameters, and run picks success or error callbacks by the ModifyAction. The
 * body uses the same keys and Base64 encoding that GetRemoteControlListTask decodes, and onTaskEnd
 * is called on every path.
 */
package com.sn.vhome.remotecontrol;

import android.content.pm.PackageManager;
import android.util.Base64;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.ModifyAction;
import com.sn.vhome.model.PropertyKey;
import com.sn.vhome.model.RemoteType;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRemoteControlTask extends BaseTask {
	private static final String TAG = SetRemoteControlTask.class.getCanonicalName();
	private TaskManager taskContext;
    private String gatewayId;
    private String deviceId;
    private String remoteId;
	private RemoteDevice remoteInfo;
	private String location;
	private ModifyAction operation = null;
	
	public SetRemoteControlTask(TaskManager taskContext, String gatewayId, String deviceId, String remoteId, RemoteDevice remoteInfo, String location, ModifyAction opt) {
		super();
		// The tag depends only on deviceId and remoteId, so tasks for different records under the
		// same remote share one tag.
		tag = TextHelper.sha1Key(SetRemoteControlTask.class, deviceId, remoteId);
		setQueued(true);
		
		//检查是否有pid
		ensurePid(remoteInfo);
		
		this.gatewayId = gatewayId;
		this.deviceId = deviceId;
        this.remoteId = remoteId;
		this.remoteInfo = remoteInfo;
		this.location = location;
		this.taskContext = taskContext;
		this.operation = opt;
	}

	/**
	 * Mutates the caller's RemoteDevice: a missing pid is replaced by the current time in
	 * milliseconds as a decimal string, and the caller sees the change too. A null remoteInfo
	 * throws NullPointerException here, before any field is set.
	 */
	private void ensurePid(RemoteDevice remoteInfo) {
		if (remoteInfo.getPid() == null) {
			remoteInfo.setPid(String.valueOf(System.currentTimeMillis()));
		}
	}
	
	private void sendRequest() throws PackageManager.NameNotFoundException, HttpException, IOException, JSONException {
		Map<String,String> paramters = new HashMap<String,String>();
		paramters.put("table", "_aPrivT");
		// Only add sends type "add"; rename, any other action and a null operation all send "set".
		if (operation == ModifyAction.add) {
			paramters.put("type", "add");
		} else if (operation == ModifyAction.rename) {
			paramters.put("type", "set");
		} else {
			paramters.put("type", "set");
		}
		paramters.put("location", location);
		
		String httpContent = buildRequestBody();
		
		HttpRequester httpclient = new HttpRequester(taskContext.getContext());
		LogUtils.debugLong(TAG, "Http content body : " + httpContent);
		httpclient.postTableRequest(paramters, null, httpContent);
	}

	private String buildRequestBody() throws JSONException {
		JSONObject json = new JSONObject();
		
		// A missing pid was already filled by ensurePid in the constructor.
		json.put(PropertyKey.aPrivID.getLabel(), this.remoteInfo.getPid());
		try {
			// A failure while encoding the short JSON abstract is only printed, so the body is
			// still sent without aAbstract. getBytes uses the platform default charset.
			String content = Base64.encodeToString(this.remoteInfo.toShortJson().getBytes(), Base64.NO_WRAP);
			json.put(PropertyKey.aAbstract.getLabel(), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		json.put(PropertyKey.aClass.getLabel(), RemoteType.ir.getLabel());
		json.put(PropertyKey.aDeviceID.getLabel(), this.remoteInfo.getSubDid());
		// The search JSON is put in as it is, unlike aAbstract and aExpression, which are
		// Base64-encoded.
		json.put(PropertyKey.aGwPrv.getLabel(), this.remoteInfo.toSearchJson());
		// This full-record encoding has no guard, so a failure here propagates out through
		// sendRequest to run's catch blocks, and nothing is posted.
		json.put(PropertyKey.aExpression.getLabel(), Base64.encodeToString(this.remoteInfo.toJson().getBytes(), Base64.NO_WRAP));
		
		return json.toString();
	}

	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : SetRemoteControlTask.run");
		
		try {
			sendRequest();
			// Success callbacks fire only after the post returns without throwing. A null
			// operation takes the final else branch, like any action that is neither add nor
			// rename.
			if (operation == ModifyAction.add) {
				ListenerRegistry.getInstance().notifyHistoryItem(gatewayId, deviceId, remoteId, remoteInfo);
				ListenerRegistry.getInstance().notifyOrderRecord(gatewayId, deviceId, remoteId, remoteInfo);
			} else if (operation == ModifyAction.rename) {
				ListenerRegistry.getInstance().notifyHistoryRemoved(gatewayId, deviceId, remoteId, remoteInfo);
				ListenerRegistry.getInstance().notifyTimerStatus(gatewayId, deviceId, remoteId, remoteInfo.getPid(), remoteInfo.getName());
			} else {
				ListenerRegistry.getInstance().notifyHistoryRemoved(gatewayId, deviceId, remoteId, remoteInfo);
				ListenerRegistry.getInstance().notifyActionRecord(gatewayId, deviceId, remoteId, remoteInfo);
			}
		} catch (HttpException e) {
            e.printStackTrace();
			// HTTP errors take their text from the task manager and other exceptions from
			// NetErrorMessages. Both lead to the same per-operation error callbacks.
			String errMsg = taskContext.getErrorMessage(e);
			if (operation == ModifyAction.add) {
				ListenerRegistry.getInstance().notifyActionItem(gatewayId, deviceId, remoteId, remoteInfo, errMsg);
			} else if (operation == ModifyAction.rename) {
				ListenerRegistry.getInstance().notifyTimerEvent(gatewayId, deviceId, remoteId, remoteInfo.getPid(), remoteInfo.getName(), errMsg);
			} else {
				ListenerRegistry.getInstance().notifyOrderRemoved(gatewayId, deviceId, remoteId, remoteInfo, errMsg);
			}
		} catch (Exception e) {
            e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(taskContext.getContext(), e);
			if (operation == ModifyAction.add) {
				ListenerRegistry.getInstance().notifyActionItem(gatewayId, deviceId, remoteId, remoteInfo, errMsg);
			} else if (operation == ModifyAction.rename) {
				ListenerRegistry.getInstance().notifyTimerEvent(gatewayId, deviceId, remoteId, remoteInfo.getPid(), remoteInfo.getName(), errMsg);
			} else {
				ListenerRegistry.getInstance().notifyOrderRemoved(gatewayId, deviceId, remoteId, remoteInfo, errMsg);
			}
		} finally {
			taskContext.onTaskEnd(TAG);
		}
	}

}
