/*
 * Appends each emitted strategy list to the strategy dialog's items and refreshes its adapter with
 * the whole accumulated list. On completion it calls the dialog's onConnected directly, because no
 * further source is chained after strategies.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.List;

import rx.Subscriber;

class StrategyListSubscriber2 extends Subscriber<List<StrategyRecord>> {
    final DialogRoomStrategyAdd dialog;

    StrategyListSubscriber2(DialogRoomStrategyAdd inner) {
        this.dialog = inner;
    }

    public void addStrategies(List<StrategyRecord> strategies) {
        this.dialog.items.addAll(strategies);
        this.dialog.adapter.setItems(this.dialog.items);
    }

    @Override // rx.Observer
    public void onCompleted() {
        this.dialog.onConnected();
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
    }

    @Override // rx.Observer
    public void onNext(List<StrategyRecord> result) {
        addStrategies(result);
    }
}
