/*
 * Rx OnSubscribe source that reads one strategy from StrategyDao by the resource's did and subDid
 * and emits it, then completes. It reaches the context through the owning ResItemListener's
 * activity. ResItemListener subscribes it with RxSchedulerUtils.subscribeInBackground.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.StrategyRecord;

import rx.Observable;
import rx.Subscriber;

/**
 * Load policy details.
 */
class StrategyLoader implements Observable.OnSubscribe {
    final ResItemListener owner;
    final ResRecord record;

    StrategyLoader(ResItemListener ownerListener, ResRecord resRecord) {
        this.owner = ownerListener;
        this.record = resRecord;
    }

    public void fetchStrategy(Subscriber<? super StrategyRecord> subscriber) {
        // An unsubscribed subscriber receives no events.
        if (!subscriber.isUnsubscribed()){
            StrategyDao dao = new StrategyDao(owner.activity.getApplicationContext());
            StrategyRecord strategyRecord = dao.getStrategy(record.getDid(), record.getSubDid());

            // A null result from getStrategy is emitted unchanged, and StrategyResultSubscriber
            // handles it.
            subscriber.onNext(strategyRecord);
            subscriber.onCompleted();
        }
    }

    @Override
    public void call(Object o) {
        // Raw OnSubscribe, so the argument is cast to the typed subscriber.
        fetchStrategy((Subscriber<? super StrategyRecord>) o);
    }
}
