package com.sn.vhome.ui.main_out;

import com.sn.vhome.widgets.dialog.ConfirmListener;

/**
 * Confirm listener that ignores both buttons, for dialogs that only need to be dismissed.
 */
class EmptyConfirmListener implements ConfirmListener {
    final Main2 activity;

    EmptyConfirmListener(Main2 main) {
        this.activity = main;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
    }
}
