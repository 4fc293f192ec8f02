/*
 * Registers a sub-device on a panel from loose string values. sendAddRequest posts an "add" on
 * "_swSubDevT" with the address, code, type and name plus a newly made device id. After a
 * successful post, run notifies ListenerRegistry.notifyIdEvent and asks NexucService to resync
 * favorite devices. Failures become an error message sent through notifyIdRemoved, and
 * serviceHost.onTaskEnd runs on every path through the finally block.
 */
package com.sn.vhome.remotecontrol;

import android.content.pm.PackageManager;

import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.model.ne500.Ne500Defines.SubDevT;
import com.sn.vhome.service.NexucService;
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

public class AddSubDevSimpleTask extends BaseTask {
	
	private static final String logTag = AddSubDevSimpleTask.class.getCanonicalName();
	
	private String panelId;
	private String code;
	private String type;
	private String name;
	private String address;
	private String token;
	private String deviceId;
	private TaskManager serviceHost;
	
	public AddSubDevSimpleTask(TaskManager host, String panelId, String addr, String name,
			String type, String code, String token) {
		super();
		// The tag comes from the class plus panel id, type, code and address, so tasks that share
		// those four values share a tag; name and token take no part.
		this.tag = TextHelper.sha1Key(AddSubDevSimpleTask.class, panelId, type, code, addr);
		this.panelId = panelId;
		this.address = addr;
		this.name = name;
		this.type = type;
		this.code = code;
		this.token = token;
		this.serviceHost = host;
	}
	
	private String sendAddRequest() throws PackageManager.NameNotFoundException, HttpException, IOException {
		Map<String, String> entries = new HashMap<String, String>();
		// Each field is sent only when non-null. Address and name are URL-encoded as UTF-8, while
		// code and type go raw.
		if(address != null){
			entries.put(SubDevT.swAddress.getKey(), URLEncoder.encode(address, "UTF-8"));
		}
		if(null != code) {
			entries.put(SubDevT.swDeviceCode.getKey(), code);
		}
		if(type != null) {
			entries.put(SubDevT.swDeviceType.getKey(), type);
		}
		if(name != null) {
			entries.put(SubDevT.swDeviceName.getKey(), URLEncoder.encode(name, "UTF-8"));
		}
		// The new device id is the current time in milliseconds as text. It is stored on the field
		// before the post so that run can pass the same id to notifyIdEvent.
		this.deviceId = String.valueOf(System.currentTimeMillis());
		entries.put(SubDevT.swDeviceID.getKey(), deviceId);
		HttpRequester requester = new HttpRequester(
				serviceHost.getContext());
		return requester.postToUrl("_swSubDevT", "add", token, entries).toString();
	}
	
	@Override
	public void run() {

		LogUtils.debug(logTag , "HTTPTask : AddSubDevTask.run");
		try {
			sendAddRequest();
			ListenerRegistry.getInstance().notifyIdEvent(panelId, address, name, type, code, deviceId);
			
			// The favorite resync runs only when the host still has a service, and it uses the
			// panel's address as stored by DeviceDataManager.
			NexucService service = serviceHost.getService();
			if (null != service) {
				DeviceDataManager dataMgr = DeviceDataManager
						.getInstance(serviceHost.getContext());
				String acc = dataMgr.getDeviceAddress(panelId);
				service.syncFavoriteDevices(acc, panelId);
			}
		} catch (HttpException e) {
			e.printStackTrace();
			// HTTP errors get their text from the host and other exceptions from NetErrorMessages.
			// Both report through notifyIdRemoved with the same values that were sent.
			String result = serviceHost.getErrorMessage(e);
			ListenerRegistry.getInstance().notifyIdRemoved(panelId, address, name,
					type, code, result);
		} catch (Exception e) {
			e.printStackTrace();
			String result = NetErrorMessages.getErrorMessage(serviceHost.getContext(), e);
			ListenerRegistry.getInstance().notifyIdRemoved(panelId, address, name,
					type, code, result);
		} finally {
			serviceHost.onTaskEnd(logTag);
		}
		
	}

}
