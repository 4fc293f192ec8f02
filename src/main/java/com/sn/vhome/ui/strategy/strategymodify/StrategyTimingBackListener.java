/*
 * Handles the left title button on StrategyTiming. Add and view modes close the activity, while
 * edit mode calls showPrompt(0) if modified is set and otherwise returns to view mode and reloads
 * the saved rule.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class StrategyTimingBackListener implements OnLeftButtonClickListener {
    final StrategyTiming timing;

    StrategyTimingBackListener(final StrategyTiming ctx){
        timing = ctx;
    }
    @Override
    public void onLeftBtnClick(View v) {
        // A click rejected by the interval check does nothing.
        if ( timing.checkClickInterval() ){
            switch (timing.uiState){
                case add:
                case view:
                    timing.finish();
                    break;
                case edit:
                    if  ( timing.modified ){
                        timing.showPrompt(0);
                    } else {
                        timing.setUiState(EditMode.view);
                        timing.loadRule(timing.rule);
                    }
                    break;
            }
        }
    }
}
