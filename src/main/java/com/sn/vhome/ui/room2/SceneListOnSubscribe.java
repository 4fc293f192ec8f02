/*
 * Builds the list of devices that can still be added to a room. It reads the device database for
 * the dialog's device id and sorts the records by their natural order. It emits only those whose
 * ElemBindAdapter key is not already in the dialog's deviceIds, then completes.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.DeviceDatabase;
import com.sn.vhome.model.device.DeviceInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class SceneListOnSubscribe implements Observable.OnSubscribe<List<DeviceInfo2>> {
    final DialogRoomDevAdd dialog;

    SceneListOnSubscribe(DialogRoomDevAdd inner) {
        this.dialog = inner;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super List<DeviceInfo2>> subscriber) {
        loadScenes(subscriber);
    }

    public void loadScenes(Subscriber<? super List<DeviceInfo2>> subscriber) {
        // Returns before touching the database once the subscriber has unsubscribed.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        DeviceDatabase database = new DeviceDatabase(this.dialog.getApplicationContext());
        List<DeviceInfo2> scenes = database.getDevices(this.dialog.deviceId);
        // Sorting happens before filtering, and the filter keeps that order, so the emitted list
        // stays sorted.
        Collections.sort(scenes);
        List<DeviceInfo2> list = new ArrayList<>();
        for (DeviceInfo2 scene : scenes) {
            // A record is left out when its key is already in deviceIds.
            if (!this.dialog.deviceIds.contains(ElemBindAdapter.getKey(scene))) {
                list.add(scene);
            }
        }
        subscriber.onNext(list);
        subscriber.onCompleted();
    }
}
