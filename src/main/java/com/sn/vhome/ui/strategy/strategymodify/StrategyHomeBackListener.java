/*
 * Handles the title bar's left button for a StrategyHomeState activity. Add and view modes close
 * the screen, while edit mode either asks about unsaved changes or drops back to view mode.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class StrategyHomeBackListener implements OnLeftButtonClickListener {
    final StrategyHomeState state;

    StrategyHomeBackListener(final StrategyHomeState s){
        state = s;
    }
    @Override
    public void onLeftBtnClick(View v) {
        // A click that fails the activity's interval check is ignored.
        if ( state.checkClickInterval() ){
            switch (state.uiState) {
                case add:
                case view:
                    state.finish();
                    break;
                case edit:
                    if  ( state.changed ){
                        state.showPrompt(0);
                    } else {
                        // Nothing was changed, so the stored rule is reloaded and shown in view
                        // mode.
                        state.setUiState(EditMode.view);
                        state.loadRule(state.rule);
                    }
                    break;
            }
        }
    }
}
