/*
 * Rx subscriber that turns an emitted list of strategies into a map keyed by the joined did and
 * strategyId pair and hands it to roomAdapter with false. Completion and errors are ignored.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.utils.TextHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Response to obtaining the list of strategies.
 */
class StrategyListSubscriber extends Subscriber {
    final Room2Activity activity;

    StrategyListSubscriber(Room2Activity room2Activity) {
        this.activity = room2Activity;
    }

    public void storeStrategies(List<StrategyRecord> strategies) {
        // Each key is TextHelper.joinKeyPair of the current activity did and the strategy id. If
        // two records share an id, the later one replaces the earlier.
        Map<String,StrategyRecord> temp = new HashMap();
        // The list must not be null, or the loop throws.
        for (StrategyRecord record : strategies){
            String devKey= TextHelper.joinKeyPair(activity.did, record.getStrategyId());
            temp.put(devKey,record);
        }
        // The false flag sets this path apart from Room2ActivityHandler case 224, which passes
        // true.
        this.activity.roomAdapter.putStrategies(false, temp);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // Emitted items must be lists of StrategyRecord.
        List<StrategyRecord> result = (List<StrategyRecord>)o;
        storeStrategies(result);
    }
};
