/*
 * Opens the sub-device screen for a loaded sub-device record. A null record means no match was
 * found. The error toast is shown only when the room adapter has zigbee checked, so with other
 * types a missing record passes without any message.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.R;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.ne500.NeSubDeviceRecord;
import com.sn.vhome.utils.IntentRouter;

import rx.Subscriber;

class SubDeviceRecordSubscriber extends Subscriber<NeSubDeviceRecord> {
    final Room2Activity activity;

    SubDeviceRecordSubscriber(Room2Activity inner) {
        this.activity = inner;
    }

    public void onSubDeviceRecordLoaded(NeSubDeviceRecord record) {
        if (record != null) {
            IntentRouter.startSubDeviceActivity(this.activity, record);
        } else if (this.activity.roomAdapter.isChecked(ModuleType.zigbee)) {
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
    public void onNext(NeSubDeviceRecord result) {
        onSubDeviceRecordLoaded(result);
    }
}
