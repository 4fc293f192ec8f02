/*
 * Rx subscriber that opens the strategy screen for a received record. When the record is null, it
 * toasts an error only if roomAdapter already reports strategies as loaded. Completion and errors
 * are both ignored.
 */
package com.sn.vhome.ui.room2;

import com.sn.vhome.R;
import com.sn.vhome.model.ne500.StrategyRecord;
import com.sn.vhome.utils.IntentRouter;

import rx.Subscriber;

/**
 * Receive the details of the strategy, and Toast prompt if there are no details.
 */
class StrategyDisplaySubscriber extends Subscriber {
    final Room2Activity activity;

    StrategyDisplaySubscriber(Room2Activity room2Activity) {
        this.activity = room2Activity;
    }

    public void showStrategy(StrategyRecord strategyRecord) {
        if (strategyRecord != null) {
            IntentRouter.openStrategy(this.activity, strategyRecord);
        } else if (this.activity.roomAdapter.isStrategyLoaded()) {
            this.activity.showToast(R.string.room_strategy_error);
        }
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors from the source are dropped, so a failed load shows nothing.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // Emitted items must be StrategyRecord or null.
        StrategyRecord strategy = (StrategyRecord) o;
        showStrategy(strategy);
    }
};
