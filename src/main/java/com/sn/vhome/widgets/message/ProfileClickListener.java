/*
 * Opens a screen for the sender whose avatar was tapped, chosen from the jid's roster entry. With
 * no entry it does nothing. The stored VHOME_NEXUCID gets its own card. Other entries go by device
 * type to gateway settings, the NS home page, camera settings or person info. The checks run in
 * that order, so a type that matches several predicates goes to the first one.
 */
package com.sn.vhome.widgets.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.database.RosterStore;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.ui.conversation.PersonInfo;
import com.sn.vhome.ui.gateway.GWSettings;
import com.sn.vhome.ui.ipc.LiveCamSettings;
import com.sn.vhome.ui.ns.NSHomePage;
import com.sn.vhome.ui.settings.VhomeInfo;
import com.sn.vhome.utils.DeviceCapabilityUtils;
import com.sn.vhome.utils.PreferenceUtils;

import java.util.List;

class ProfileClickListener implements View.OnClickListener {

	final MessageItem item;
	private String jid;
	private Context context;

	public ProfileClickListener(MessageItem item, String jid, Context context) {
		this.item = item;
		this.jid = jid;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		RosterStore store = new RosterStore(context);
		Device2 deviceInfo = store.getContactByUid(jid);

		// Without a roster entry for the jid, the tap does nothing.
		if (deviceInfo == null)
			return;

		// The home assistant (the stored VHOME_NEXUCID, which its messages name as sender) has its own card.
		if (jid != null && jid.equals(PreferenceUtils.getPreferences("nexuc_preferences").getString("VHOME_NEXUCID", null))) {
			Intent intent = new Intent(context, VhomeInfo.class);
			intent.putExtra("vhome.data.contact.uid", jid);
			intent.putExtra("vhome.data.contact.nick", deviceInfo.deviceName);
			context.startActivity(intent);
			return;
		}
		int type = deviceInfo.deviceType;
		// Directly managed codes and NE codes share the gateway settings page, which receives the
		// jid itself as nid.
		if (DeviceCapabilityUtils.isDirectlyManagedCode(type)
				|| DeviceCapabilityUtils.isNeTypeCode(type)) {

			Intent gwSetting_intent = new Intent(context, GWSettings.class);
			gwSetting_intent.putExtra(IntentKey.did.getKey5(), deviceInfo.did);
			gwSetting_intent.putExtra(IntentKey.nid.getKey5(), jid);
			gwSetting_intent.putExtra(IntentKey.name.getKey5(),
                    deviceInfo.deviceName);
			gwSetting_intent.putExtra(IntentKey.type.getKey5(), type);
			context.startActivity(gwSetting_intent);
		} else if(DeviceCapabilityUtils.isNxTypeCode(type)){
			Intent intent = new Intent(context, NSHomePage.class);
			intent.putExtra("vhome.data.device.jid", jid);
			intent.putExtra("vhome.data.device.did", deviceInfo.did);
			intent.putExtra("vhome.data.device.nick", deviceInfo.deviceName);
			context.startActivity(intent);
		} else if (DeviceCapabilityUtils.isRemoteTypeCode(type)) {
			// For remote types, the first device of this did's kind, if there is one, supplies the
			// sub-device id and the record itself. With none, the camera page gets only nid, did,
			// type and name.
			DeviceInfo2 subDevice = null;
			List<DeviceInfo2> slist = DeviceDataManager.getInstance(context)
					.getDevicesOfKind(deviceInfo.did);
			if (slist != null && slist.size() > 0) {
				subDevice = slist.get(0);
			}

			Intent cameraSetting_intent = new Intent(context, LiveCamSettings.class);
			// Here nid comes from the roster record, not from the jid.
			cameraSetting_intent.putExtra(IntentKey.nid.getKey5(),
					deviceInfo.nid);
			cameraSetting_intent.putExtra(IntentKey.did.getKey5(),
					deviceInfo.did);
			if (subDevice != null) {
				cameraSetting_intent.putExtra(IntentKey.subDid.getKey5(),
						subDevice.getSubDid());
				cameraSetting_intent.putExtra(IntentKey.classRecord.getKey5(),
						subDevice);
			}
			cameraSetting_intent.putExtra(IntentKey.type.getKey5(),
					deviceInfo.deviceType);
			cameraSetting_intent.putExtra(IntentKey.name.getKey5(),
					deviceInfo.deviceName);
			context.startActivity(cameraSetting_intent);
		} else {
			// Every type not matched above opens the person info page.
			Intent intent = new Intent(context, PersonInfo.class);
			intent.putExtra("vhome.data.contact.uid", jid);
			context.startActivity(intent);
		}

	}
}
