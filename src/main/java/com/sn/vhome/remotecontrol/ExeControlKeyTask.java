/*
 * Sends one key press to a sub-device. sendExeRequest looks up the sub-device's code through
 * NeSubDeviceDao, then posts a "set" on "_swSubDevT" with the execute flag. run reports the
 * outcome through ListenerRegistry.notifySceneEvent, or through notifySceneEventFull with an error
 * text, and serviceHost.onTaskEnd runs in finally on every path.
 */
package com.sn.vhome.remotecontrol;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevT;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.service.callback.ListenerRegistry;
import com.sn.vhome.service.codec.NetErrorMessages;
import com.sn.vhome.task.BaseTask;
import com.sn.vhome.task.TaskManager;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.utils.TextHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ExeControlKeyTask extends BaseTask {
	
	private static final String logTag = ExeControlKeyTask.class.getCanonicalName();
	
	private String panelId;
	private String location;
	private String subDeviceId;
	private String address;
	private int keyCode;
	private String type;
	private String value;
	private String token;
	private TaskManager serviceHost;
	
	
	public ExeControlKeyTask(TaskManager host, String panelId, String location,
			String subDeviceId, String address, String type, int keyCode,
			String value, String token) {
		super();
		// The tag is built from location, type and the key code as text; for example, keyCode 7
		// gives "7". subDeviceId, value and panelId do not affect it.
		this.tag = TextHelper.sha1Key(ExeControlKeyTask.class, location, type, String.valueOf(keyCode));
		// Queued, unlike DelRemoteControlTask.
		setQueued(true);
		this.panelId = panelId;
		this.location = location;
		this.subDeviceId = subDeviceId;
		this.type = type;
		this.keyCode = keyCode;
		this.value = value;
		this.address = address;
		this.token = token;
		this.serviceHost = host;
	}
	
	private String sendExeRequest() throws PackageManager.NameNotFoundException, HttpException, IOException {
		String rName = null;
		Map<String, String> entries = new HashMap<String, String>();
		NeSubDeviceDao dao = new NeSubDeviceDao(serviceHost.getContext());
		// The code sent is read from the stored record for this location and sub-device id rather
		// than passed in. With no record, the code key is left out of the request.
		NeSubDeviceRecord record = dao.findRecord(location, this.subDeviceId);
		if (null != record) {
			rName = record.getCode();
		}
		
		if(address != null){
			entries.put(SubDevT.swAddress.getKey(), URLEncoder.encode(address, "UTF-8"));
		}
		
		if(null != rName) {
			entries.put(SubDevT.swDeviceCode.getKey(), rName);
		}
		
		if(null != subDeviceId) {
			entries.put(SubDevT.swDeviceID.getKey(), this.subDeviceId);
		}
		
		// The execute flag is always "1". The keyCode itself is not part of the request; it only
		// goes into the tag and the listener calls.
		entries.put(SubDevT.swExecute.getKey(), "1");
		
		// When present, value is sent unencoded, while the address above is URL-encoded as UTF-8.
		if(value != null) {
			entries.put(SubDevT.swValue.getKey(), value);
		}
		
		HttpRequester requester = new HttpRequester(
				serviceHost.getContext());
		return requester.postToUrl("_swSubDevT", "set", token, entries).toString();
	}

	@Override
	public void run() {
		LogUtils.debug(logTag, "HTTPTask : ExeControlKeyTask.run");
		try {
			sendExeRequest();
			ListenerRegistry.getInstance().notifySceneEvent(panelId, location, subDeviceId, type, keyCode, value);
		} catch (HttpException e) {
			e.printStackTrace();
			// HTTP errors get their text from the host's getErrorMessage and anything else from
			// NetErrorMessages. Both are reported with all the event values plus that text.
			String result = serviceHost.getErrorMessage(e);
			ListenerRegistry.getInstance().notifySceneEventFull(panelId, location, subDeviceId, type, keyCode, value, result);
		} catch (Exception e) {
			e.printStackTrace();
			String result = NetErrorMessages.getErrorMessage(serviceHost.getContext(), e);
			ListenerRegistry.getInstance().notifySceneEventFull(panelId, location, subDeviceId, type, keyCode, value, result);
		} finally {
			serviceHost.onTaskEnd(logTag);
		}
		
	}

}
