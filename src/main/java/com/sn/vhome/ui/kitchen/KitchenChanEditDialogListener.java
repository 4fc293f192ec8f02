/*
 * Receives button events from a prompt dialog shown by KitchenChanEdit. The right button dismisses
 * the dialog and then deletes the channel, the left button only dismisses it, and check or cancel
 * events do nothing.
 */
package com.sn.vhome.ui.kitchen;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

/**
 * Dialog listener for {@link KitchenChanEdit}.
 */
/* package */ class KitchenChanEditDialogListener implements PromptListener {


    private final KitchenChanEdit activity;

    /* package */ KitchenChanEditDialogListener(KitchenChanEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(Dialog dialog, Object params) {
        // Dismissed before deleteChan runs, so the prompt is closed while the deletion starts.
        dialog.dismiss();
        activity.deleteChan();
    }

    @Override
    public void onLeftClick(Dialog dialog, Object params) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onCancel(Dialog dialog, Object params) {
    }
}
