/*
 * Appends each emitted device list to the add dialog's shared items and refreshes the adapter with
 * the full accumulated list. When the stream completes, it loads IR-study devices if that type is
 * supported; otherwise it tells the dialog it is connected.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.model.capability.ModuleType;

import java.util.List;

import rx.Subscriber;

class SceneListSubscriber extends Subscriber<List<DeviceInfo2>> {
    final DialogRoomDevAdd dialog;

    SceneListSubscriber(DialogRoomDevAdd inner) {
        this.dialog = inner;
    }

    public void addScenes(List<DeviceInfo2> scenes) {
        this.dialog.items.addAll(scenes);
        this.dialog.adapter.setItems(this.dialog.items);
    }

    @Override // rx.Observer
    public void onCompleted() {
        if (this.dialog.supportsType(ModuleType.ir_study)) {
            this.dialog.loadIrStudyDevices();
        } else {
            this.dialog.onConnected();
        }
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
    }

    @Override // rx.Observer
    public void onNext(List<DeviceInfo2> result) {
        addScenes(result);
    }
}
