/*
 * Handles SensorLinkageList messages on the UI thread, dispatching on msg.what. Messages 253 and
 * 255 both replace the list's items with the received list. For linkage types 254 and 252 they
 * also set the loading flag, which the scroll listener reads to place the add-button footer.
 * Message 255 additionally stops the action button spinner and updates the empty state. Message
 * 254 shows an error text, 252 calls loadLinkages(false), and 251 updates a single linkage.
 */
package com.sn.vhome.ui.ns;

import android.os.Handler;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.model.sensor.SensorLinkage;
import com.sn.vhome.utils.Logger;

import java.util.List;

class SensorLinkageListHandler extends Handler {
	final SensorLinkageList list;

	SensorLinkageListHandler(SensorLinkageList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 251:
			if (msg.obj != null) {
				SensorLinkage linkage = (SensorLinkage) msg.obj;
				// A linkage with a null or empty name is ignored, so it never replaces a row.
				if (linkage.getName() != null && !linkage.getName().equals("")) {
					list.updateItem(linkage);
				}
			}
			break;
		case 252:
			list.loadLinkages(false);
			break;
		case 253:
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<SensorLinkage> revs = (List<SensorLinkage>) msg.obj;
				Logger.debug(SensorLinkageList.TAG,
						"sensor-linkage get db linkage list size="
								+ revs.size());
				list.items.clear();
				list.items.addAll(revs);
				if (list.linkageType == 254
						|| list.linkageType == 252) {
					list.loading = true;
				}
				list.adapter.setItems(list.items);
			}
			break;
		case 254:
			list.actionButton.setLoading(false);
			list.showToastText((String) msg.obj);
			list.showEmpty(list.adapter.getCount(),
					(String) msg.obj);
			break;
		case 255:
			list.actionButton.setLoading(false);
			if (msg.obj != null) {
				@SuppressWarnings("unchecked")
				List<SensorLinkage> revs = (List<SensorLinkage>) msg.obj;
				Logger.debug(SensorLinkageList.TAG,
						"sensor-linkage get linkage list size=" + revs.size());
				list.items.clear();
				list.items.addAll(revs);
				if (list.linkageType == 254
						|| list.linkageType == 252) {
					list.loading = true;
				}
				list.adapter.setItems(list.items);
			}
			list.showEmpty(list.adapter.getCount(),
					list.getString(R.string.none_data));
			break;
		default:
			break;
		}
	}
}
