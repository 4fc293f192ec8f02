/*
 * Rx OnSubscribe source that reads one strategy record from the local StrategyDao, keyed by the
 * resource's did and subDid, and emits it followed by completion. It does no scheduling of its
 * own, so the database read runs on whatever thread the subscription is made on.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.database.StrategyDao;
import com.sn.vhome.model.ne500.ResRecord;
import com.sn.vhome.model.ne500.StrategyRecord;

import rx.Observable;
import rx.Subscriber;

/**
 * Thread Loading Room Policy Details
 */
class ActivityStrategyLoader implements Observable.OnSubscribe {
    final Room2Activity activity;
    final ResRecord record;

    /**
     * Keeps the activity for its application context and keeps the resource for the lookup keys.
     */
    ActivityStrategyLoader(Room2Activity ownerListener, ResRecord resRecord) {
        this.activity = ownerListener;
        this.record = resRecord;
    }

    public void fetchStrategy(Subscriber<? super StrategyRecord> subscriber) {
        // An already unsubscribed subscriber gets no events at all, not even onCompleted.
        if (!subscriber.isUnsubscribed()){
            StrategyDao dao = new StrategyDao(activity.getApplicationContext());
            StrategyRecord strategyRecord = dao.getStrategy(record.getDid(), record.getSubDid());

            // Whatever getStrategy returns is emitted as is, null included.
            subscriber.onNext(strategyRecord);
            subscriber.onCompleted();
        }
    }

    @Override
    public void call(Object o) {
        // OnSubscribe is used raw here, so the incoming object is cast to the typed subscriber.
        fetchStrategy((Subscriber<? super StrategyRecord>) o);
    }
}
