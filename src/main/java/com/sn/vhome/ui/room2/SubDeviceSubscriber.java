/*
 * Opens the remote-control screen for a loaded remote device, passing the activity's network and
 * device ids. A null device produces an error toast only when the room adapter has the IR-study
 * type checked; otherwise nothing happens.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.R;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.remotekey.RemoteDevice;
import com.sn.vhome.utils.IntentRouter;

import rx.Subscriber;

class SubDeviceSubscriber extends Subscriber<RemoteDevice> {
    final Room2Activity activity;

    SubDeviceSubscriber(Room2Activity inner) {
        this.activity = inner;
    }

    public void onSubDeviceLoaded(RemoteDevice record) {
        if (record != null) {
            IntentRouter.openRemoteControl(this.activity, this.activity.nid, this.activity.did, record);
        } else if (this.activity.roomAdapter.isChecked(ModuleType.ir_study)) {
            this.activity.showToast(R.string.room_dev_error);
        }
    }

    @Override // rx.Observer
    public void onCompleted() {
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
    }

    @Override // rx.Observer
    public void onNext(RemoteDevice result) {
        onSubDeviceLoaded(result);
    }
}
