package com.sn.vhome.ui.room2;

import com.sn.vhome.database.DeviceStore;
import com.sn.vhome.model.sensor.SensorDevice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits, once, the devices for the dialog's device id that are not yet in its deviceIds, as one
 * list.
 */
class DeviceListOnSubscribe implements Observable.OnSubscribe<List<SensorDevice>> {
    final DialogRoomDevAdd dialog;

    DeviceListOnSubscribe(DialogRoomDevAdd inner) {
        this.dialog = inner;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super List<SensorDevice>> subscriber) {
        loadDevices(subscriber);
    }

    public void loadDevices(Subscriber<? super List<SensorDevice>> subscriber) {
        // A subscriber that has already unsubscribed gets no query and no events.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        DeviceStore store = new DeviceStore(this.dialog.getApplicationContext());
        List<SensorDevice> devices = store.findDevicesByDid(this.dialog.deviceId);
        List<SensorDevice> list = new ArrayList<>();
        for (SensorDevice device : devices) {
            // Devices whose key is already in deviceIds are skipped, so an entry is never offered
            // twice.
            if (!this.dialog.deviceIds.contains(ElemBindAdapter.getKey(device))) {
                list.add(device);
            }
        }
        subscriber.onNext(list);
        subscriber.onCompleted();
    }
}
