/*
 * Handles the title bar's left button on the strategy screen. In edit mode with unsaved changes it
 * asks before leaving. Without changes it reloads the stored rule in view mode, and in view or add
 * mode it closes the screen.
 */
package com.sn.vhome.ui.strategy.strategymodify;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LeftButtonListener implements OnLeftButtonClickListener {
    final StrategyCastdown owner;

    LeftButtonListener(StrategyCastdown owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftBtnClick(View view) {
        // 关闭当前页面
        if (owner.checkClickInterval()) {
            // Nothing happens when checkClickInterval returns false.
            switch (owner.uiState) {
                case edit:
                    if (owner.changed) {
                        // Prompt type 0 asks before leaving edit mode; its right button in
                        // PromptDialogListener does the same switch to view mode as the branch
                        // below.
                        owner.showPrompt(0);
                    } else {
                        owner.setUiState(EditMode.view);
                        owner.loadRule(owner.rule);
                    }
                    break;
                case view:
                case add:
                    owner.finish();
                    break;
            }
        }
    }
}
