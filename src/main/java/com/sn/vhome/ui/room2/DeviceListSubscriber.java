/*
 * Receives device lists for the device-adding dialog. Each batch is appended to the dialog's
 * shared items list, and the adapter is refreshed with that list. On completion it moves to the
 * next source: IPC devices when ipc is supported without zigbee, otherwise IR-study devices if
 * supported, otherwise it marks the dialog connected.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.sensor.SensorDevice;

import java.util.List;

import rx.Subscriber;

class DeviceListSubscriber extends Subscriber<List<SensorDevice>> {
    final DialogRoomDevAdd dialog;

    DeviceListSubscriber(DialogRoomDevAdd inner) {
        this.dialog = inner;
    }

    public void addDevices(List<SensorDevice> devices) {
        this.dialog.items.addAll(devices);
        // The whole accumulated list is passed, so earlier batches stay visible after a later
        // batch arrives.
        this.dialog.adapter.setItems(this.dialog.items);
    }

    @Override // rx.Observer
    public void onCompleted() {
        if (this.dialog.supportsType(ModuleType.ipc) && !this.dialog.supportsType(ModuleType.zigbee)) {
            this.dialog.loadIpcDevices();
        } else if (this.dialog.supportsType(ModuleType.ir_study)) {
            this.dialog.loadIrStudyDevices();
        } else {
            this.dialog.onConnected();
        }
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
    }

    @Override // rx.Observer
    public void onNext(List<SensorDevice> result) {
        addDevices(result);
    }
}
