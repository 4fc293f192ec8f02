/*
 * Saves the strategy from a StrategyHomeState activity in add or edit mode, or opens the scene
 * edit menu under request code 247 in view mode.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.strategy.MenuSenceUPEdit;

class StrategyHomeRuleClickListener implements View.OnClickListener {
    final StrategyHomeState state;
    StrategyHomeRuleClickListener(final StrategyHomeState s){
        state = s;
    }

    @Override
    public void onClick(View view) {
        switch (state.uiState) {
            case edit:
            case add:
                // Unlike the timing and countdown savers, no rename field is passed and the last
                // argument is false.
                state.submitRule(state.defenceRecords, state.reactorRecords, null, false);
                break;
            case view:
                Intent intent = new Intent(state, MenuSenceUPEdit.class);
                state.startActivityForResult(intent, 247);
                break;
        }
    }
}
