/*
 * Applies results to the NE500Home screen, choosing the action by message code. The codes cover
 * the title name, host and chat counts, the sub-device list, deletions, renames, sub-key updates,
 * version info and connection state. It writes straight into the home's fields (name, nid, items,
 * adapter, descText, refreshLayout, newDot) and calls its methods, so messages must reach it on
 * the thread that owns those views. Every list it builds starts with the ITEM_HOST and ITEM_CHAT
 * markers and ends with ITEM_ADD, the strings the adapter and item click listener test for.
 */
package com.sn.vhome.ui.ne500;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.model.Device2;
import com.sn.vhome.model.DeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.SubKeyRecord;

import java.util.List;

class NE500HomeHandler extends Handler {

	final NE500Home home;
	
	NE500HomeHandler(NE500Home home) {
		super();
		this.home = home;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 251:
			if (msg.obj != null) {
				home.name = (String)msg.obj;
				home.getTitleBar().setTitleTag(home.name);
			}
			break;
		case 244:
			home.requestState();
			break;
		case 245:
			home.finish();
			break;
		case 250:
			home.adapter.setHostDeviceCount(msg.arg1);
			break;
		case 241:
			home.adapter.setChatCount(msg.arg1);
			break;
		case 243:
			if (msg.obj != null) {
				String type = (String)msg.obj;
				// Only a type string equal to the available constant's text calls onConnected.
				// Other types are ignored.
				if (org.jivesoftware.smack.c.q.available.toString().equals(type)) {
					home.onConnected();
				}
			}
			break;
		case 242:
			home.loadDevices();
			break;
		// Rebuilds the list as the host and chat markers, then the received records, then the add
		// marker, and shows the record count. For example, three records give six items and a
		// count of 3. The refresh spinner stops even when no list came.
		case 255:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<NeSubDeviceRecord> list = (List<NeSubDeviceRecord>)msg.obj;
				home.items.clear();
				home.items.add("ITEM_HOST");
				home.items.add("ITEM_CHAT");
				home.items.addAll(list);
				home.items.add("ITEM_ADD");
				home.adapter.setItems(home.items);
				home.descText.setText(String.format(home.getString(R.string.connect_device_cnt_desc), list.size()));
			}
			home.refreshLayout.setRefreshing(false);
			break;
		case 254:
			home.showToastText((String)msg.obj);
			home.refreshLayout.setRefreshing(false);
			// On failure with an empty adapter, the fixed marker rows are put in place so the
			// host, chat and add entries still appear.
			if (home.adapter.getCount() == 0) {
				home.items.clear();
                home.items.add("ITEM_HOST");
                home.items.add("ITEM_CHAT");
                home.items.add("ITEM_ADD");
                home.adapter.setItems(home.items);
			}
			break;
		case 247:
			if (msg.obj != null) {
				String subDid = (String)msg.obj;
				home.removeSubDevice(subDid);
			}
			// The progress dialog closes whether or not a sub-device id arrived.
			home.dismissProgressDialog();
			break;
		case 246:
			home.dismissProgressDialog();
			home.showToastText((String)msg.obj);
			break;
		case 249:
			if (msg.obj != null) {
				String name = (String)msg.obj;
				// obj carries the new name, while the sub-device id comes from the message bundle
				// under the subDid key.
				String subDid = msg.getData().getString(IntentKey.subDid.getKey5());
				home.renameSubDevice(subDid, name);
			}
			break;
		case 248:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<SubKeyRecord> subKeyList = (List<SubKeyRecord>) msg.obj;
				String subDid = msg.getData().getString(IntentKey.subDid.getKey5()); 
                home.refreshSubKeys(subDid, subKeyList);
			}
			break;

		case 240:
			if (msg.obj != null) {
				Device2 device = (Device2) msg.obj;
				home.showVersion(device.version);
			}
			break;
            
		case 253:
			if (msg.obj != null) {
				DeviceRecord device = (DeviceRecord) msg.obj;
                // A version of 1 shows the new dot. A null version or any other value hides it.
                if (device.getVersion() != null && device.getVersion() == 1) {
                    home.newDot.setVisibility(View.VISIBLE);
                } else {
                    home.newDot.setVisibility(View.GONE);
                }
                // The record's room string is what gets passed to showVersion here, and only when
                // it is present.
                if (device.getRoom() != null) {
                	home.showVersion(device.getRoom());
                }
                // The first record with a device id fills a missing nid and then runs onConnected.
                // Once nid is set, later records skip this step.
                if (home.nid == null && device.getDeviceId() != null) {
                	home.nid = device.getDeviceId();
                	home.onConnected();
                }
			}
			break;
		}
	}

}
