/*
 * Receives the record looked up by MenuIpcSubscribeFunc, opens Room2DevceAdd and then finishes the
 * menu. The intent always carries the node id, contact uid and sub id, plus a code, a name and a
 * type. A found sub-device record supplies the code and name, and the type is the zigbee resource
 * key. With no record, the device is looked up through DeviceDataManager instead, and the type is
 * the ipc resource key.
 */
package com.sn.vhome.ui.ipc;

import android.content.Intent;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.IntentKey;
import com.sn.vhome.database.DeviceDataManager;
import com.sn.vhome.ui.room2.Room2DevceAdd;

import rx.Subscriber;

class MenuIpcSubscriber extends Subscriber<NeSubDeviceRecord> {
	final MenuIpcClickListener menu;

	MenuIpcSubscriber(MenuIpcClickListener listener) {
		this.menu = listener;
	}

	public void onRecordLoaded(NeSubDeviceRecord record) {
		if (record != null) {
			Intent intent = new Intent(menu.ipc, Room2DevceAdd.class);
			intent.putExtra(IntentKey.nid.getKey5(), menu.ipc.nid);
			intent.putExtra(IntentKey.did.getKey5(), menu.ipc.contactUid);
			intent.putExtra(IntentKey.code.getKey5(), record.getCode());
			intent.putExtra(IntentKey.subDid.getKey5(), menu.ipc.subDid);
			intent.putExtra(IntentKey.name.getKey5(), record.getName());
			intent.putExtra(IntentKey.type.getKey5(), Ne500Defines.ResType.zigbee.getKey());
			menu.ipc.startActivity(intent);
			menu.ipc.finish();
		} else {
			// In the fallback path the code comes from the device's type and the name from its
			// display text.
			DeviceDataManager deviceDataManager = DeviceDataManager.getInstance(menu.ipc.getApplicationContext());
			DeviceInfo2 classRecord = deviceDataManager.findDevice(menu.ipc.contactUid, menu.ipc.subDid);
			Intent intent = new Intent(menu.ipc, Room2DevceAdd.class);
			intent.putExtra(IntentKey.nid.getKey5(), menu.ipc.nid);
			intent.putExtra(IntentKey.did.getKey5(), menu.ipc.contactUid);
			intent.putExtra(IntentKey.code.getKey5(), classRecord.getDeviceType());
			intent.putExtra(IntentKey.subDid.getKey5(), menu.ipc.subDid);
			intent.putExtra(IntentKey.name.getKey5(), classRecord.getDisplayText());
			intent.putExtra(IntentKey.type.getKey5(), Ne500Defines.ResType.ipc.getKey());
			menu.ipc.startActivity(intent);
			menu.ipc.finish();
		}
	}

	@Override
	public void onCompleted() {}

	@Override
	public void onError(Throwable throwable) {}

	@Override
	public void onNext(NeSubDeviceRecord neSubDeviceRecord) {
		onRecordLoaded(neSubDeviceRecord);
	}
}
