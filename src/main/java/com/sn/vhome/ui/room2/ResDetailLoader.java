/*
 * Rx OnSubscribe source that reads one sensor device from DeviceStore and emits it, then
 * completes. The lookup uses the activity's current did with the resource's subDid, not the
 * resource's own did. The read runs on whatever thread the subscription is made on.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.DeviceStore;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.sensor.SensorDevice;

import rx.Observable;
import rx.Subscriber;

/**
 * Load device details
 */
class ResDetailLoader implements Observable.OnSubscribe {
    final Room2Activity activity;
    final ResRecord record;

    ResDetailLoader(Room2Activity ownerListener, ResRecord resRecord) {
        this.activity = ownerListener;
        this.record = resRecord;
    }

    public void fetchResDetail(Subscriber<? super SensorDevice> subscriber) {
        // Nothing is emitted once the subscriber has unsubscribed.
        if (!subscriber.isUnsubscribed()){
            DeviceStore dao = new DeviceStore(this.activity.getApplicationContext());
            SensorDevice device = dao.findDevice(this.activity.did, this.record.getSubDid());

            // findDevice's result, null included, is passed on unchanged.
            subscriber.onNext(device);
            subscriber.onCompleted();
        }
    }

    @Override
    public void call(Object o) {
        // Raw OnSubscribe, so the argument is cast to the typed subscriber.
        fetchResDetail((Subscriber<? super SensorDevice>) o);
    }
}
