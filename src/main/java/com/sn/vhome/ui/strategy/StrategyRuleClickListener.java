/*
 * Handles the StrategyRule title button. In add or edit mode it finishes the edit, and in view
 * mode it opens MenuSenceUPEdit for result code 247. Clicks inside the click interval are dropped.
 */
package com.sn.vhome.ui.strategy;

import android.content.Intent;
import android.view.View;

import com.sn.vhome.ui.mode.EditMode;

class StrategyRuleClickListener implements View.OnClickListener {
    final StrategyRule owner;

    StrategyRuleClickListener(StrategyRule owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.checkClickInterval()) {
            EditMode uiState = owner.uiState;
            switch (uiState) {
                case edit:
                case add:
                    //添加或编辑状态下，点击直接完成编辑
                    owner.finishEdit();
                    break;
                case view:
                    Intent intent = new Intent(owner, MenuSenceUPEdit.class);
                    owner.startActivityForResult(intent, 247);
                    break;
            }
        }
    }
}
