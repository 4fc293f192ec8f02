/*
 * Looks up the remote device for one room resource. It queries the private data store with the
 * activity's device id and the record's sub-device id, emits whatever the store returns, then
 * completes. The resource record is fixed when the object is constructed, so each instance serves
 * a single lookup target.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.PrivateDataStore;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.remotekey.RemoteDevice;

import rx.Observable;
import rx.Subscriber;

class SubDeviceOnSubscribe implements Observable.OnSubscribe<RemoteDevice> {
    final Room2Activity activity;
    final ResRecord record;

    SubDeviceOnSubscribe(Room2Activity inner, ResRecord r) {
        this.activity = inner;
        this.record = r;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super RemoteDevice> subscriber) {
        loadSubDevice(subscriber);
    }

    public void loadSubDevice(Subscriber<? super RemoteDevice> subscriber) {
        // An unsubscribed subscriber causes an early return, before the data store is created.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        PrivateDataStore store = new PrivateDataStore(this.activity.getApplicationContext());
        RemoteDevice device = store.findRecord(this.activity.did, this.record.getSubDid());
        subscriber.onNext(device);
        subscriber.onCompleted();
    }
}
