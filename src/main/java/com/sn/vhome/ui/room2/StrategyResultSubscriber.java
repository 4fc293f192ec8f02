/*
 * Rx subscriber paired with StrategyLoader. A received strategy is executed through the activity.
 * A null one produces an error toast only once roomAdapter reports strategies as loaded.
 * Completion and errors are ignored.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.StrategyRecord;

import rx.Subscriber;

/**
 * Trigger the display of details after receiving the details.
 */
class StrategyResultSubscriber extends Subscriber {
    final ResItemListener owner;

    StrategyResultSubscriber(ResItemListener ownerListener) {
        this.owner = ownerListener;
    }

    public void onStrategyLoaded(StrategyRecord strategyRecord) {
        if (strategyRecord != null) {
            // A tap on a strategy resource runs it directly instead of opening its details.
            owner.activity.executeStrategy(strategyRecord);
        } else {
            // Before strategies finish loading, a missing record is not treated as an error.
            if (owner.activity.roomAdapter.isStrategyLoaded()) {
                owner.activity.showToast(R.string.room_strategy_error);
            }
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors from the loader are dropped, so a failed database read shows nothing.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        StrategyRecord strategy = (StrategyRecord) o;
        onStrategyLoaded(strategy);
    }
}
