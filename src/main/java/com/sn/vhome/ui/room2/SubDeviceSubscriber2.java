/*
 * Adds loaded sub devices to the dialog's item list and, on completion, starts the next loader the
 * dialog supports, or calls onConnected when none applies.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;

import java.util.List;

import rx.Subscriber;

class SubDeviceSubscriber2 extends Subscriber<List<NeSubDeviceRecord>> {
    final DialogRoomDevAdd dialog;

    SubDeviceSubscriber2(DialogRoomDevAdd dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {
        // Checks run in order: ne433 first, ipc only when zigbee is unsupported, then ir_study,
        // otherwise finish. For example, a dialog supporting ipc and zigbee but not ne433 skips
        // ipc and goes to ir_study or onConnected.
        if (this.dialog.supportsType(ModuleType.ne433)) {
            this.dialog.loadNe433Devices();
        } else if (!this.dialog.supportsType(ModuleType.ipc) || this.dialog.supportsType(ModuleType.zigbee)) {
            if (this.dialog.supportsType(ModuleType.ir_study)) {
                this.dialog.loadIrStudyDevices();
            } else {
                this.dialog.onConnected();
            }
        } else {
            this.dialog.loadIpcDevices();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<NeSubDeviceRecord> devs) {
        addSubDevices(devs);
    }

    public void addSubDevices(List<NeSubDeviceRecord> list) {
        this.dialog.items.addAll(list);
        this.dialog.adapter.setItems(this.dialog.items);
    }
}
