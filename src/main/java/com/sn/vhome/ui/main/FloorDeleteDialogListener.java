/*
 * Prompt-dialog callbacks that confirm a floor deletion in MainRoomFragment. The right button
 * dismisses the dialog and asks the nexus service to delete the floor passed as the dialog's
 * extra. The left button only dismisses the dialog, and the checkbox and cancel callbacks do
 * nothing.
 */
package com.sn.vhome.ui.main;

import android.app.Dialog;

import com.sn.vhome.model.ne500.FloorRecord;
import com.sn.vhome.widgets.PromptListener;

class FloorDeleteDialogListener implements PromptListener {
    final MainRoomFragment owner;

    FloorDeleteDialogListener(MainRoomFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRightClick(Dialog dialog, Object extra) {
        dialog.dismiss();
        // The extra must be a FloorRecord; any other type throws ClassCastException here.
        FloorRecord floor = (FloorRecord) extra;
        if (this.owner.nexusService != null) {
            // Without a live connection no delete is sent: an error is posted to the owner's
            // handler, the progress dialog is dismissed and a reconnect is started.
            if (this.owner.nexusService.getConnection() == null || !this.owner.nexusService.getConnection().isConnected()) {
                this.owner.postDelayedError(this.owner.handler, 2);
                this.owner.dismissProgressDialog();
                this.owner.nexusService.reconnect();
                return;
            }
            this.owner.nexusService.deleteFloor(floor.getNid(), floor.getDid(), floor.getFloorId());
            this.owner.showProgressDialog();
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, Object extra) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onCancel(Dialog dialog, Object extra) {
    }
}
