/*
 * Handles the strategy detail title button according to the screen's edit mode. In view mode it
 * opens MenuSenceUPEdit for a result with request code 247, and in add or edit mode it saves the
 * strategy. Clicks inside the owner's click interval are dropped.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.mode.EditMode;

class StrategyDetailAddClickListener implements View.OnClickListener {
    final StrategyDetail owner;

    StrategyDetailAddClickListener(StrategyDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.checkClickInterval()) {
            return;
        }

        EditMode uiState = owner.uiState;
        switch (uiState) {
            case view:
                Intent intent = new Intent(owner, MenuSenceUPEdit.class);
                owner.startActivityForResult(intent, 247);
                break;
            case add:
            case edit:
                //新增或编辑中 点击保存
                owner.saveStrategy();
                break;
        }
    }
}
