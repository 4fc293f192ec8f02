/*
 * Fetches infrared remote-control records for a device from the _aPrivT table over HTTP and
 * reports them to listeners. run calls requestRemoteList, passes the resulting string map to
 * parseRemoteInfoList, then picks callbacks by whether subDeviceId is null. Null means list mode,
 * which returns every record for the device; non-null means one record selected by its pid. Record
 * fields arrive Base64-encoded and are decoded by parseRemoteInfo for array elements or
 * parseRemoteInfoFromMap for a flat map. Every path, success or failure, ends with
 * taskContext.onTaskEnd.
 */
package com.sn.vhome.remotecontrol;

import android.content.pm.PackageManager;
import android.util.Base64;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRemoteControlListTask extends BaseTask {
	private static final String TAG = GetRemoteControlListTask.class.getCanonicalName();
	private TaskManager taskContext;
	private String gatewayId;
    private String deviceId;
    private String remoteId;
    private String subDeviceId;
    private String location;
	
	public GetRemoteControlListTask(TaskManager taskContext, String gatewayId, String deviceId, String remoteId, String subDeviceId, String location) {
		super();
		// The tag hashes the class, gatewayId, deviceId, subDeviceId and location but not
		// remoteId, so requests that differ only in remoteId get the same tag.
		tag = TextHelper.sha1Key(GetRemoteControlListTask.class, gatewayId, deviceId, subDeviceId, location);
		this.gatewayId = gatewayId;
		this.deviceId = deviceId;
        this.remoteId = remoteId;
		this.subDeviceId = subDeviceId;
		this.location = location;
		this.taskContext = taskContext;
	}
	
	/**
	 * Builds a RemoteDevice from one JSON array element; each key is optional, and a missing one
	 * leaves that property unset. Decode or fromJson failures in the Base64 fields are printed and
	 * swallowed, so the record is still returned, while getString failures on the plain fields
	 * propagate to the caller.
	 */
	private RemoteDevice parseRemoteInfo(JSONObject json) throws JSONException {
		RemoteDevice remote = new RemoteDevice();
		if (json.has(PropertyKey.aDeviceID.getLabel())) {
			remote.setSubDid(json.getString(PropertyKey.aDeviceID.getLabel()));
		}
		
		if (json.has(PropertyKey.aAbstract.getLabel())) {
			try {
				// NO_WRAP decoding expects one unbroken Base64 string, and the bytes become text
				// in the platform default charset.
				String strContent = new String(Base64.decode(json.getString(PropertyKey.aAbstract.getLabel()), Base64.NO_WRAP ));
				remote.setAbstract(strContent);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		
		if (json.has(PropertyKey.aPrivID.getLabel())) {
			remote.setPid(json.getString(PropertyKey.aPrivID.getLabel()));
		}
		
		if (json.has(PropertyKey.aExpression.getLabel())) {
			try {
				String strContent = new String(Base64.decode(json.getString(PropertyKey.aExpression.getLabel()), Base64.NO_WRAP ));
				remote.fromJson(strContent);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		
		return remote;
	}
	
	/**
	 * Returns an empty list for a null or empty map. A JSONException stops parsing but keeps the
	 * records already added, so if the second of three array elements fails, the list holds only
	 * the first.
	 */
	private List<RemoteDevice> parseRemoteInfoList(Map<String,String> content) {
		List<RemoteDevice> remotes = new ArrayList<RemoteDevice>();
		
		if (content != null && content.size() != 0) {
			try {
				if (subDeviceId == null) {
					// In list mode the whole result is a JSON array string stored under the same
					// "_aPrivT" key that names the queried table.
					JSONArray array = new JSONArray(content.get("_aPrivT"));
					for (int i = 0; i < array.length(); i++) {
						RemoteDevice remoteDevice = parseRemoteInfo(array.getJSONObject(i));
						// Ids come from the task, not the response, so every record is stamped
						// with the requested deviceId and gatewayId.
						remoteDevice.setDid(deviceId);
						remoteDevice.setMac(gatewayId);
						remotes.add(remoteDevice);
					}
				} else {
					RemoteDevice remoteDevice = parseRemoteInfoFromMap(content);
					remoteDevice.setDid(deviceId);
					remoteDevice.setMac(gatewayId);
					remotes.add(remoteDevice);
				}
			} catch (JSONException e) {
                e.printStackTrace();
			}
		}
		
		return remotes;
	}

	/**
	 * Uses the same field mapping as parseRemoteInfo but reads from a flat string map, so the
	 * lookups themselves raise no JSONException.
	 */
	private RemoteDevice parseRemoteInfoFromMap(Map<String, String> content) {
		RemoteDevice remote = new RemoteDevice();
		if (content.containsKey(PropertyKey.aDeviceID.getLabel())) {
			remote.setSubDid(content.get(PropertyKey.aDeviceID.getLabel()));
		}
		
		if (content.containsKey(PropertyKey.aAbstract.getLabel())) {
			try {
				String strContent = new String(Base64.decode(content.get(PropertyKey.aAbstract.getLabel()), Base64.NO_WRAP ));
				remote.setAbstract(strContent);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		
		if (content.containsKey(PropertyKey.aPrivID.getLabel())) {
			remote.setPid(content.get(PropertyKey.aPrivID.getLabel()));
		}
		
		if (content.containsKey(PropertyKey.aExpression.getLabel())) {
			try {
				String strContent = new String(Base64.decode(content.get(PropertyKey.aExpression.getLabel()), Base64.NO_WRAP ));
				remote.fromJson(strContent);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		
		return remote;
	}
	
	private Map<String,String> requestRemoteList() throws PackageManager.NameNotFoundException, HttpException, IOException, JSONException {
		Map<String,String> paramters = new HashMap<String,String>();
		// Only infrared-class records are requested. When subDeviceId is given, it narrows the
		// query by aPrivID, the same key that is stored as a record's pid.
		paramters.put(PropertyKey.aClass.getLabel(), RemoteType.ir.getLabel());
		if (subDeviceId != null) {
			paramters.put(PropertyKey.aPrivID.getLabel(), subDeviceId);
		}
		
		HttpRequester httpclient = new HttpRequester(taskContext.getContext());
		Map<String,String> resultContent = httpclient.queryMap("_aPrivT", location, paramters);
		
		return resultContent;
	}
	
	@Override
	public void run() {
		LogUtils.debug(TAG, "HTTPTask : GetRemoteControlListTask.run");

		try {
			List<RemoteDevice> remotes = parseRemoteInfoList(requestRemoteList());
			if (subDeviceId == null) {
				// List mode notifies both the room and group listeners, even when the list is
				// empty.
				ListenerRegistry.getInstance().notifyRoomList(deviceId, remotes);
				ListenerRegistry.getInstance().notifyGroupList(gatewayId, deviceId, remotes);
			} else {
				// Exactly one record counts as success. Zero records (for example from an empty
				// response map) or several are reported as the get_remote_info_failure message.
				if (remotes != null && remotes.size() == 1) {
					ListenerRegistry.getInstance().notifyHistoryRecord(gatewayId, deviceId, remoteId, subDeviceId, remotes.get(0));
					ListenerRegistry.getInstance().notifySceneRecord(gatewayId, deviceId, remoteId, subDeviceId, remotes.get(0));
				} else {
					String msg = taskContext.getContext().getString(R.string.get_remote_info_failure);
					ListenerRegistry.getInstance().notifyGroupStatus(gatewayId, deviceId, remoteId, subDeviceId, msg);
					ListenerRegistry.getInstance().notifyHistoryStatus(gatewayId, deviceId, remoteId, subDeviceId, msg);
				}
			}
		} catch (HttpException e) {
            e.printStackTrace();
			// HTTP errors take their text from the task manager. Any other exception, including
			// JSON and package lookup errors, is translated by NetErrorMessages below, and both
			// routes use the same mode-based callbacks.
			String errMsg = taskContext.getErrorMessage(e);
			if (subDeviceId == null) {
				ListenerRegistry.getInstance().notifyGroupEvent(gatewayId, deviceId, errMsg);
				ListenerRegistry.getInstance().notifyHistoryEvent(gatewayId, deviceId, errMsg);
			} else {
				ListenerRegistry.getInstance().notifyGroupStatus(gatewayId, deviceId, remoteId, subDeviceId, errMsg);
				ListenerRegistry.getInstance().notifyHistoryStatus(gatewayId, deviceId, remoteId, subDeviceId, errMsg);
			}
		} catch (Exception e) {
            e.printStackTrace();
			String errMsg = NetErrorMessages.getErrorMessage(taskContext.getContext(), e);
			if (subDeviceId == null) {
				ListenerRegistry.getInstance().notifyGroupEvent(gatewayId, deviceId, errMsg);
				ListenerRegistry.getInstance().notifyHistoryEvent(gatewayId, deviceId, errMsg);
			} else {
				ListenerRegistry.getInstance().notifyGroupStatus(gatewayId, deviceId, remoteId, subDeviceId, errMsg);
				ListenerRegistry.getInstance().notifyHistoryStatus(gatewayId, deviceId, remoteId, subDeviceId, errMsg);
			}
		} finally {
			// Runs after success and after either catch, so the task manager is told the task
			// ended in every case.
			taskContext.onTaskEnd(TAG);
		}
	}

}
