/*
 * Cancel button of a confirmation dialog; clicking it only dismisses the dialog.
 */
package com.sn.vhome.ui.settings;

import android.content.DialogInterface;

/** 解除绑定取消按钮监听 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final Settings settings;

    DismissClickListener(Settings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
