/*
 * Reads the remote devices stored in PrivateDataStore for the dialog's deviceId and emits, as one
 * list, those whose ElemBindAdapter key is not already in the dialog's deviceIds, then completes.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.PrivateDataStore;
import com.sn.vhome.model.remotekey.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class RemoteListSubscribe implements Observable.OnSubscribe<List<RemoteDevice>> {
    final DialogRoomDevAdd dialog;

    RemoteListSubscribe(DialogRoomDevAdd dialogRoomDevAdd) {
        this.dialog = dialogRoomDevAdd;
    }

    @Override
    public void call(Subscriber<? super List<RemoteDevice>> subscriber) {
        loadUnbound(subscriber);
    }

    public void loadUnbound(Subscriber<? super List<RemoteDevice>> subscriber) {
        // If the subscriber has already unsubscribed, nothing is read and neither onNext nor
        // onCompleted is called.
        if (!subscriber.isUnsubscribed()) {
            PrivateDataStore privateDataStore = new PrivateDataStore(this.dialog.getApplicationContext());
            List<RemoteDevice> listRecords = privateDataStore.listRecords(this.dialog.deviceId);
            List<RemoteDevice> arrayList = new ArrayList<>();
            // keep only remotes that are not yet bound
            for (RemoteDevice remoteDevice : listRecords) {
                if (!this.dialog.deviceIds.contains(ElemBindAdapter.getKey(remoteDevice))) {
                    arrayList.add(remoteDevice);
                }
            }
            // An empty result is still emitted, as an empty list, before completion.
            subscriber.onNext(arrayList);
            subscriber.onCompleted();
        }
    }
}
