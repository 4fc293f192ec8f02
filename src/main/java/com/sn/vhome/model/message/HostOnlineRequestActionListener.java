/*
 * Opens the HostList screen for the device behind an online-request card, passing the device's did
 * and name and the item's summary as nid.
 */
package com.sn.vhome.model.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sn.vhome.model.Device2;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.SortableItem;
import com.sn.vhome.ui.gateway.HostList;
import com.sn.vhome.widgets.message.ButtonClickCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HostOnlineRequestActionListener implements ButtonClickCallback {
	private final HostOnlineRequestHandler handler;
	private final SortableItem message;

	HostOnlineRequestActionListener(
			HostOnlineRequestHandler hostOnlineRequestHandler,
			SortableItem message) {
		this.handler = hostOnlineRequestHandler;
		this.message = message;
	}

	@Override
	public void onClick(View v, Context context) {
		try {
			String content = this.message.iconUrl;
			// only checks that the payload is valid JSON
			new JSONObject(content);
			// The item's summary serves as the nid both for the contact lookup and for the nid
			// extra.
			String nid = this.message.summary;
			Device2 contact = this.handler.getContact(nid);
			String did = contact.did;
			String name = contact.deviceName;
			Intent intent = new Intent(context, HostList.class);
			intent.putExtra(IntentKey.did.getKey(), did);
			intent.putExtra(IntentKey.name.getKey(), name);
			intent.putExtra(IntentKey.nid.getKey(), nid);
			context.startActivity(intent);
		} catch (JSONException e) {
			// If the payload is not valid JSON, or anything else throws first, the activity is not
			// started.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
