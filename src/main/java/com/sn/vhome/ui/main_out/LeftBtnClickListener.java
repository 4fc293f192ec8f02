/*
 * Handles the title bar's left button on a ChanEdit screen, after its click-interval check. In
 * edit mode it returns to view mode and keeps the screen open. In view and add modes it finishes
 * the screen.
 */
package com.sn.vhome.ui.main_out;

import android.view.View;

import com.sn.vhome.widgets.OnLeftButtonClickListener;

class LeftBtnClickListener implements OnLeftButtonClickListener {
    final ChanEdit edit;

    LeftBtnClickListener(ChanEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onLeftBtnClick(View v) {
        if (!edit.checkClickInterval()) {
            return;
        }
        switch (edit.mode) {
            case view:
                edit.finish();
                break;
            case edit:
                edit.setMode(EditMode.view);
                break;
            case add:
                edit.finish();
                break;
        }

    }
}
