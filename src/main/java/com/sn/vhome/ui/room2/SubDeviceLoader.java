/*
 * Loads the sub device records stored for the dialog's deviceId through NeSubDeviceDao, keeps only
 * those that may still be added, sorts them and emits them as one list followed by completion. It
 * runs when subscribed and is paired with SubDeviceSubscriber2, whose completion step moves on to
 * the next device type.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.NeSubDeviceDao;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SubDeviceLoader implements Observable.OnSubscribe<List<NeSubDeviceRecord>> {
    final DialogRoomDevAdd dialog;

    SubDeviceLoader(DialogRoomDevAdd dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Subscriber<? super List<NeSubDeviceRecord>> subscriber) {
        loadSubDevices(subscriber);
    }

    public void loadSubDevices(Subscriber<? super List<NeSubDeviceRecord>> subscriber) {
        // Once unsubscribed, nothing is queried or emitted.
        if (!subscriber.isUnsubscribed()) {
            List<NeSubDeviceRecord> data = new NeSubDeviceDao(this.dialog.getApplicationContext()).findByDid(this.dialog.deviceId);
            List<NeSubDeviceRecord> result = new ArrayList();
            // Skip POE devices and devices already bound
            for (NeSubDeviceRecord r : data) {
                // Already bound means the record's ElemBindAdapter key is in the dialog's
                // deviceIds.
                if (!(Ne500Defines.SubDev.POE.getCode().equals(r.getCode()) || this.dialog.deviceIds.contains(ElemBindAdapter.getKey(r)))) {
                    result.add(r);
                }
            }
            // Sorting uses NeSubDeviceRecord's natural order.
            Collections.sort(result);
            subscriber.onNext(result);
            // Completion is what lets the subscriber move on to the next loader.
            subscriber.onCompleted();
        }
    }
}
