/*
 * Looks up the stored sub-device record for a room resource, using the activity's device id and
 * the resource's sub-device id. It emits whatever the DAO returns, then completes.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.model.ne500.ResRecord;

import rx.Observable;
import rx.Subscriber;

class SubDeviceRecordOnSubscribe implements Observable.OnSubscribe<NeSubDeviceRecord> {
    final Room2Activity activity;
    final ResRecord record;

    SubDeviceRecordOnSubscribe(Room2Activity inner, ResRecord r) {
        this.activity = inner;
        this.record = r;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super NeSubDeviceRecord> subscriber) {
        loadSubDeviceRecord(subscriber);
    }

    public void loadSubDeviceRecord(Subscriber<? super NeSubDeviceRecord> subscriber) {
        // Skips the database query entirely once the subscriber has unsubscribed.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        // A new DAO is built for each subscription on the application context; the record to look
        // up is the one captured at construction.
        NeSubDeviceDao neSubDeviceDao = new NeSubDeviceDao(this.activity.getApplicationContext());
        NeSubDeviceRecord data = neSubDeviceDao.findRecord(this.activity.did, this.record.getSubDid());
        subscriber.onNext(data);
        subscriber.onCompleted();
    }
}
