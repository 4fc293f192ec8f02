/*
 * Loads all strategies stored for the activity's device id from the strategy database. It emits
 * them as one unfiltered list, then completes.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.ne500.StrategyRecord;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class RoomStrategyOnSubscribe implements Observable.OnSubscribe<List<StrategyRecord>> {
    final Room2Activity activity;

    RoomStrategyOnSubscribe(Room2Activity inner) {
        this.activity = inner;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super List<StrategyRecord>> subscriber) {
        loadStrategies(subscriber);
    }

    public void loadStrategies(Subscriber<? super List<StrategyRecord>> subscriber) {
        // If the subscriber has already unsubscribed, it gets no emission and the database is not
        // queried.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        // A new DAO is created for each subscription, on the application context.
        StrategyDao strategyDao = new StrategyDao(this.activity.getApplicationContext());
        List<StrategyRecord> strategies = strategyDao.getStrategiesByDid(this.activity.did);
        subscriber.onNext(strategies);
        subscriber.onCompleted();
    }
}
