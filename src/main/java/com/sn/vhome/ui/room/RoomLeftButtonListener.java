/*
 * Decides what the title-bar back button does from the edit mode and whether anything changed.
 * Unsaved changes in add or edit mode raise the confirm dialog with op 1, which RoomDialogListener
 * turns into closing or reverting.
 */
package com.sn.vhome.ui.room;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class RoomLeftButtonListener implements OnLeftButtonClickListener {
    final RoomActivity activity;

    RoomLeftButtonListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick(View leftBtn) {
        // Without changes, add mode closes at once, edit mode drops back to view, and view mode
        // always closes.
        if (activity.uiState == EditMode.add) {
            if (activity.changed) {
                activity.showConfirmDialog(1);
            } else {
                activity.finish();
            }
        } else if (activity.uiState == EditMode.edit) {
            if (activity.changed) {
                activity.showConfirmDialog(1);
            } else {
                //取消修改
                activity.applyUiState(EditMode.view);
            }
        } else if (activity.uiState == EditMode.view) {
            activity.finish();
        }
    }
}
