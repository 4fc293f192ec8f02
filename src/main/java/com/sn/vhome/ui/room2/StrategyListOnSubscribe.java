/*
 * Produces the strategies that can still be added in the strategy dialog. It reads the strategies
 * stored for the dialog's device id, filters them, sorts the rest and emits them as one list, then
 * completes. Nothing is read or emitted if the subscriber has already unsubscribed.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.ne500.Ne500Defines;
import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class StrategyListOnSubscribe implements Observable.OnSubscribe<List<StrategyRecord>> {
    final DialogRoomStrategyAdd dialog;

    StrategyListOnSubscribe(DialogRoomStrategyAdd inner) {
        this.dialog = inner;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super List<StrategyRecord>> subscriber) {
        loadStrategies(subscriber);
    }

    public void loadStrategies(Subscriber<? super List<StrategyRecord>> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        StrategyDao strategyDao = new StrategyDao(this.dialog.getApplicationContext());
        List<StrategyRecord> list = strategyDao.getStrategiesByDid(this.dialog.deviceId);
        List<StrategyRecord> strategies = new ArrayList<>();
        // Skip strategies already added and the device's internal modes/strategies
        for (StrategyRecord record : list) {
            // A record passes only when all three checks hold: its key is absent from deviceIds,
            // its strategy id is not an internal mode id, and its strategy id is not an internal
            // strategy id.
            if (!this.dialog.deviceIds.contains(RoomStrategyBindAdapter.keyOf(record)) && !Ne500Defines.InternalModeId.isValue(record.getStrategyId()) && !Ne500Defines.InternalStrategyId.isValue(record.getStrategyId())) {
                strategies.add(record);
            }
        }
        // Sorting comes after filtering and uses StrategyRecord's natural order, so only the
        // records that remain are ordered.
        Collections.sort(strategies);
        subscriber.onNext(strategies);
        subscriber.onCompleted();
    }
}
