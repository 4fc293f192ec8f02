/*
 * Sends a panel's edited attributes for one location as a "_shPanel" "set" request on a worker
 * thread. It reports the outcome through the manager's event hub. On success the updated
 * DeviceItem goes back to listeners, and each failure sends a localized message with the request
 * id.
 */
package com.sn.vhome.panel;

import com.sn.vhome.R;
import com.sn.vhome.data.HttpException;
import com.sn.vhome.data.HttpRequester;
import com.sn.vhome.model.DeviceItem;
import com.sn.vhome.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;

class SetPanelTask implements Runnable {
	final PanelManager manager;
	final String did, location, id;
	final DeviceItem panel;

	SetPanelTask(PanelManager manager, String did, String location, DeviceItem panel, String id) {
		this.manager = manager;
		this.did = did;
		this.location = location;
		this.panel = panel;
		this.id = id;
	}

	@Override
	public void run() {
		// The panel type must be set because it always becomes the PId parameter.
		if (null==did || null==location || null==panel || null==panel.getType()) {
			LogUtils.debug(PanelManager.TAG, "setPanelInfo null==did || null==location");
			manager.panelService.notifyStringRemoved(id, did, manager.context.getString(R.string.params_error));
			return;
		}

		// The caller's panel object is stamped in place before the request, so these changes
		// remain even when the request fails.
		panel.setUuid(manager.getDeviceName(did));
		panel.setId(id);
		panel.setName(did);
		
		try {
			HttpRequester requester = new HttpRequester(manager.context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(PanelField.shPId.getValue(), panel.getType());
			if (panel.getNote()!=null) {
				// URLEncoder turns "Living Room" into "Living+Room", which URLDecoder in the list
				// parser turns back.
				final String msg = URLEncoder.encode(panel.getNote(), "UTF-8");
				params.put(PanelField.shName.getValue(), msg);
			}
			if (panel.getZone()!=null) {
				params.put(PanelField.shPanelIco.getValue(), panel.getZone().getValue());
			}
			if (panel.getStatus()!=null) {
				params.put(PanelField.shStatus.getValue(), panel.getStatus().getValue());
			}
			if (panel.getKind()!=null) {
				params.put(PanelField.shType.getValue(), panel.getKind().getValue());
			}
			// The reply is not examined, so success means only that postToUrl returned without
			// throwing.
			requester.postToUrl("_shPanel", "set", location, params);
			manager.panelService.notifyDeviceUpdated(id, did, panel);
		} catch (HttpException e) {
			e.printStackTrace();
			manager.panelService.notifyStringRemoved(id, did, manager.context.getString(R.string.set_panel_info_failure));
		} catch (Exception e) {
			e.printStackTrace();
			manager.panelService.notifyStringRemoved(id, did, manager.context.getString(R.string.set_panel_info_failure));
		}
	}
}
