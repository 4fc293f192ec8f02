/*
 * Rx source for the add-room action. When subscribed, it loads the sub-device record for the
 * menu's contactUid and subDid through a new NeSubDeviceDao. It emits that record, which may be
 * null, and then completes.
 */
package com.sn.vhome.ui.ipc;

import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import rx.Observable;
import rx.Subscriber;

class MenuIpcSubscribeFunc implements Observable.OnSubscribe<NeSubDeviceRecord> {
	final MenuIpcClickListener menu;

	MenuIpcSubscribeFunc(MenuIpcClickListener listener) {
		this.menu = listener;
	}

	@Override
	public void call(Subscriber<? super NeSubDeviceRecord> subscriber) {
		// If the subscriber has already unsubscribed, nothing is emitted, not even completion.
		if (!subscriber.isUnsubscribed()) {
			NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(menu.ipc.getApplicationContext());
			NeSubDeviceRecord neSubDeviceRecord = neSubDeviceDao.findRecord(menu.ipc.contactUid, menu.ipc.subDid);
			subscriber.onNext(neSubDeviceRecord);
			subscriber.onCompleted();
		}
	}
}
