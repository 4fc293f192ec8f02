/*
 * Handles the back button of the strategy detail screen. In view or add mode it closes, asking
 * first with dialog 2 if changes are pending. In edit mode it returns to view mode, asking first
 * with dialog 3 if changes are pending. Clicks within the click interval are ignored.
 */
package com.sn.vhome.ui.strategy;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class StrategyDetailLeftBtnListener implements OnLeftButtonClickListener {
    final StrategyDetail owner;

    StrategyDetailLeftBtnListener(StrategyDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnClick(View v) {
        if (owner.checkClickInterval()) {

            if (owner.getUiState() == EditMode.view || owner.getUiState() == EditMode.add) {
                if (owner.changed) {
                    owner.showConfirmDialog(2);
                } else {
                    owner.finish();
                }
            } else {
                if (owner.changed) {
                    owner.showConfirmDialog(3);
                } else {
                    owner.applyUiState(EditMode.view);
                }
            }
        }
    }
}
