/*
 * Handles the delete confirm dialog. Cancel closes it without setting a result, and delete closes
 * it with result code 255 for the caller to check.
 */
package com.sn.vhome.ui.ipc;

import android.view.View;

import com.sn.vhome.R;
import com.sn.vhome.widgets.ClickListener;

class LiveDeleteClickListener implements ClickListener {
    final DialogLiveDelete deleteDialog;

    LiveDeleteClickListener(DialogLiveDelete dialog) {
        this.deleteDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.dialog_pick_cancel:
                this.deleteDialog.finish();
                return;
            case R.id.dialog_pick_delete:
                // The result code is 255, not RESULT_OK, so callers must test for that exact
                // value.
                this.deleteDialog.setResult(255);
                this.deleteDialog.finish();
                return;
        }
    }
}
