/*
 * Title bar's right button: in view state it switches to edit; in add or edit state it calls
 * submitMode, which saves the mode first and, once that is reported, the strategy.
 */
package com.sn.vhome.ui.strategy.mode;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;

class TitleRightClickListener implements View.OnClickListener {

    final BaseModeActivity activity;

    TitleRightClickListener(BaseModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.uiState) {
            case add : {
                activity.submitMode();
                break;
            }
            case edit : {
                activity.submitMode();
                break;
            }
            case view : {
                activity.switchViewState(EditMode.edit);
                break;
            }
            default:
                break;
        }
    }

}
