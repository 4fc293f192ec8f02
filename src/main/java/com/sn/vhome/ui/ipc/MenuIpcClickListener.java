/*
 * Handles taps in the pick menu for one IPC device, identified by the menu's contactUid and
 * subDid. Cancel closes the menu. Add-room looks up the device record in the background and opens
 * the room-add screen. The two appwidget choices write a DeviceDataCache entry under the joined
 * contactUid/subDid key before closing. The listener is passed to the Rx source and subscriber so
 * they reach the same menu activity.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.database.CacheType;
import com.sn.vhome.database.ConfigStore;
import com.sn.vhome.model.chat.DeviceDataCache;
import com.sn.vhome.utils.RxSchedulerUtils;
import com.sn.vhome.widgets.ClickListener;

class MenuIpcClickListener implements ClickListener {
	final MenuIpc ipc;

	MenuIpcClickListener(MenuIpc ipc) {
		this.ipc = ipc;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.dialog_pick_cancel:
			ipc.finish();
			break;
		case R.id.dialog_pick_add_room:
			// The menu is not finished here; MenuIpcSubscriber finishes it after starting the next
			// screen.
			RxSchedulerUtils.subscribeInBackground(new MenuIpcSubscribeFunc(this), new MenuIpcSubscriber(this));
			break;
		case R.id.dialog_pick_add_appwidget:
			{
				DeviceDataCache cache = DeviceDataCache.getInstance(ipc.getApplicationContext());
				cache.putData(CacheType.ipc
						, ConfigStore.joinKeyBySuffix(ipc.contactUid, ipc.subDid)
						, ConfigStore.buildDeviceSubJson(ipc.contactUid, ipc.subDid));
			}
			ipc.finish();
			break;
		case R.id.dialog_pick_del_appwidget:
			{
				DeviceDataCache dataCache = DeviceDataCache.getInstance(ipc.getApplicationContext());
				String key = ConfigStore.joinKeyBySuffix(ipc.contactUid, ipc.subDid);
				// Uses the same key as the add branch, but calls putData without the JSON value.
				dataCache.putData(CacheType.ipc, key);
			}
			ipc.finish();
			break;
		default:
			break;
		}
	}
}
