/*
 * Receives the dialog's remote-control device list, appends it to the dialog's shared item list,
 * pushes that list to the adapter and then calls the dialog's onConnected.
 */
package com.sn.vhome.ui.room2;

import java.util.List;

import com.sn.vhome.model.remotekey.RemoteDevice;

import rx.Subscriber;

class RcDevicesSubscriber extends Subscriber<List<RemoteDevice>> {
    final DialogRoomDevAdd dialog;

    RcDevicesSubscriber(DialogRoomDevAdd dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<RemoteDevice> devs) {
        addRcDevices(devs);
    }

    public void addRcDevices(List<RemoteDevice> list) {
        this.dialog.items.addAll(list);
        // The whole accumulated list is passed, not only the new batch, so earlier sub devices
        // stay listed.
        this.dialog.adapter.setItems(this.dialog.items);
        this.dialog.onConnected();
    }
}
