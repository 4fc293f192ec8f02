/*
 * Handles the result of looking up a sensor device for a room entry. A found sensor opens its
 * option screen with the activity's network and device ids. When nothing is found, an error toast
 * appears only if the room adapter has the ne433 type checked; with other types nothing is shown.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.R;
import com.sn.vhome.model.capability.ModuleType;
import com.sn.vhome.model.sensor.SensorDevice;
import com.sn.vhome.utils.IntentRouter;

import rx.Subscriber;

class RoomDeviceSubscriber extends Subscriber<SensorDevice> {
    final Room2Activity activity;

    RoomDeviceSubscriber(Room2Activity inner) {
        this.activity = inner;
    }

    public void onDeviceLoaded(SensorDevice sensor) {
        if (sensor != null) {
            IntentRouter.openSensorOption(this.activity, this.activity.nid, this.activity.did, sensor);
        } else if (this.activity.roomAdapter.isChecked(ModuleType.ne433)) {
            this.activity.showToast(R.string.room_dev_error);
        }
    }

    @Override // rx.Observer
    public void onCompleted() {
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
    }

    public void onNext(SensorDevice result) {
        onDeviceLoaded(result);
    }
}
