/*
 * Handles the two buttons of a prompt shown by RecordPlayerFragment. Either button closes the
 * dialog, and the right button also calls playFirstLine when the dialog was tagged with code 0.
 */
package com.sn.vhome.ui.ipc;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

class ConfirmDialogListener implements PromptListener {
    final RecordPlayerFragment parent;

    ConfirmDialogListener(RecordPlayerFragment recordPlayerFragment) {
        parent = recordPlayerFragment;
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object extra) {
        //左侧取消
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, Object extra) {
        //右侧确定
        dialog.dismiss();
        // The dialog code travels in extra, so an extra that is not an Integer, or an unknown
        // code, only closes the dialog.
        if (extra instanceof Integer) {
            int dialogCode = (Integer) extra;
            switch (dialogCode) {
                case 0:
                    parent.playFirstLine();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCancel(Dialog dialog, Object extra) {
    }
}
