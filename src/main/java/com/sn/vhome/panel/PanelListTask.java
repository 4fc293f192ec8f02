/*
 * Fetches a location's panel list over HTTP on a worker thread and reports it through the
 * manager's event hub. PanelManager builds this task and starts it on its own thread. run checks
 * its inputs and asks HttpRequester for the "_shPanel" entry. It parses each JSON object with
 * parsePanel and stamps it with the request id, the device key and the device name. Each path ends
 * in a notification that carries the caller's id.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PanelListTask implements Runnable {
	final PanelManager manager;
	/**
	 * id is passed back unchanged in every notification so listeners can match the reply to their
	 * request, and did is also the key for the device name lookup.
	 */
	final String did, location, id;
	
   PanelListTask(PanelManager manager, String did, String location, String id) {
	   this.manager = manager;
	   this.did = did;
	   this.location = location;
	   this.id = id;
   }
   
   /**
    * Copies only the keys that are present, so missing ones leave DeviceItem's defaults: PId goes
    * to the type, Name is URL-decoded into the note, and Ico, Stat and Type go to the zone, status
    * and kind setters. Example: {"PId":"3","Name":"Living+Room"} gives type "3" and note "Living
    * Room". A malformed percent escape throws, and run then reports the whole list as failed.
    */
   private DeviceItem parsePanel(JSONObject jObject) throws UnsupportedEncodingException, JSONException {
		DeviceItem result = new DeviceItem();
		if (jObject.has(PanelField.shPId.getValue())) {
			result.setType(jObject.getString(PanelField.shPId.getValue()));
		}
		if (jObject.has(PanelField.shName.getValue())) {
			result.setNote(URLDecoder.decode(jObject.getString(PanelField.shName.getValue()), "UTF-8"));
		}
		if (jObject.has(PanelField.shPanelIco.getValue())) {
			result.setZoneFromName(jObject.getString(PanelField.shPanelIco.getValue()));
		}
		if (jObject.has(PanelField.shStatus.getValue())) {
			result.setStatusFromName(jObject.getString(PanelField.shStatus.getValue()));
		}
		if (jObject.has(PanelField.shType.getValue())) {
			result.setKindFromName(jObject.getString(PanelField.shType.getValue()));
		}
		return result;
	}

	@Override
	public void run() {
		if (null==did || null==location) {
			LogUtils.debug(PanelManager.TAG, "getPanelList null==did || null==location");
			manager.panelService.notifyPanelListFailed(id, did, manager.context.getString(R.string.params_error));
			return;
		}
		
		// Looked up once before the loop; null when no stored device matches did.
		String uuid = manager.getDeviceName(did);

		try {
			HttpRequester requester = new HttpRequester(manager.context);
			Map<String, String> result = requester.queryMapDefault("_shPanel", location);
			if (result.containsKey("_shPanel")) {
				List<DeviceItem> list = new ArrayList<DeviceItem>();
				JSONArray jArry = new JSONArray(result.get("_shPanel"));
				LogUtils.debug(PanelManager.TAG, "Http PanelList result: " + result.get("_shPanel"));
				// Any exception inside this loop abandons the partly built list, so the listener
				// gets either every panel or a failure.
				for (int i = 0; i < jArry.length(); ++i) {
					JSONObject jObject = jArry.getJSONObject(i);
					DeviceItem item = parsePanel(jObject);
					item.setId(id);
					item.setName(did);
					item.setUuid(uuid);
					list.add(item);
				}
				// An empty array still counts as success and delivers an empty list.
				manager.panelService.notifyDevicesChanged(id, did, list);
			} else {
				manager.panelService.notifyPanelListFailed(id, did, manager.context.getString(R.string.get_panel_list_failure));
			}
		} catch (HttpException e) {
			e.printStackTrace();
			manager.panelService.notifyPanelListFailed(id, did, manager.context.getString(R.string.get_panel_list_failure));
		} catch (Exception e) {
			e.printStackTrace();
			manager.panelService.notifyPanelListFailed(id, did, manager.context.getString(R.string.get_panel_list_failure));
		}
	}
}
