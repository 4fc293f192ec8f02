/*
 * Handles the file explorer's confirmation dialog, whose data is a String naming the pending
 * operation. Either button dismisses it, but only the right button acts.
 */
package com.sn.vhome.ui.settings;

import android.app.Dialog;

import com.sn.vhome.widgets.PromptListener;

/**
 * 确认按钮监听
 */
class FileExplorDialogListener implements PromptListener {
    final VhomeFileExplor explor;

    FileExplorDialogListener(VhomeFileExplor explor) {
        super();
        this.explor = explor;
    }
    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        if (data instanceof String) {
            String opState = (String) data;
            // "BACK_CLEAR" leaves the explorer. "DIR_REMOVE" deletes removeDir and "DELETE_SELECT"
            // deletes the whole selection; both first show the progress dialog that the handler's
            // delete messages dismiss. Other values and non-String data do nothing.
            if ("BACK_CLEAR".equals(opState)) {
                explor.finish();
            } else if ("DIR_REMOVE".equals(opState)) {
                explor.showProgressDialog();
                // 删除列表中文件夹
                explor.removeDirectory(explor.removeDir);
            } else if ("DELETE_SELECT".equals(opState)) {
                explor.showProgressDialog();
                // 删除所有已选中文件
                explor.deleteSelectedFiles();
            }
        }
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean isChecked) {
    }
}
