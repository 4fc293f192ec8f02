/*
 * Handles the title bar's left button. In view, add and pick modes it closes the screen; in edit
 * mode it discards editing by returning to view mode.
 */
package com.sn.vhome.ui.sn;

import android.view.View;

import com.sn.vhome.ui.mode.EditMode;
import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LeftButtonClickListener implements OnLeftButtonClickListener {
    final BaseKeyListActivity owner;

    LeftButtonClickListener(BaseKeyListActivity owner) {
        this.owner = owner;
        return;
    }

    @Override
    public void onLeftBtnClick(View v) {
        switch (this.owner.uiState) {
            case view:
            case add:
            case pick:
                this.owner.finish();
                return;
            case edit:
                // Edit mode goes back to view mode instead of finishing, so the screen stays open.
                this.owner.setUiState(EditMode.view);
                return;
            default:
                return;
        }
    }
}
