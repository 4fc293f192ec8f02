/*
 * Handles back on the rule screen. In add or edit mode, pending changes always raise prompt 0.
 * Without changes, add mode and non-simple edit mode close the screen, while simple-mode edit
 * returns to view mode and rebinds the stored ruleRecord. View mode always closes. Clicks within
 * the click interval are ignored.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class StrategyRuleLeftBtnListener implements OnLeftButtonClickListener {
    final StrategyRule owner;

    StrategyRuleLeftBtnListener(StrategyRule owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnClick(View v) {
        if (owner.checkClickInterval()) {
            EditMode uiState = owner.uiState;
            switch (uiState) {
                case add:
                    // The prompt replaces leaving, so unsaved changes are not dropped without
                    // asking.
                    if (owner.modified) {
                        owner.showPrompt(0);
                    } else {
                        owner.finish();
                    }
                    break;
                case edit:
                    if (owner.simpleMode) {
                        if (owner.modified) {
                            owner.showPrompt(0);
                        } else {
                            owner.setUiState(EditMode.view);
                            // Rebinding the stored record redraws the rule after the switch to
                            // view mode.
                            owner.setRuleRecord(owner.ruleRecord);
                        }
                    } else {
                        if (owner.modified) {
                            owner.showPrompt(0);
                        } else {
                            owner.finish();
                        }
                    }
                    break;
                case view:
                    owner.finish();
                    break;
            }
        }
    }
}
