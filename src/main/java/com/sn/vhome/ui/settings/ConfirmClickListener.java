package com.sn.vhome.ui.settings;

import android.content.DialogInterface;

/**
 * 确认对话框确认按钮监听
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Settings settings;

    ConfirmClickListener(Settings settings) {
        super();
        this.settings = settings;
    }
    /* 解除绑定 */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The unbind request is skipped if the service is not bound.
        if (settings.nexusService != null) {
            settings.nexusService.unbind(settings.targetId);
        }
    }
}
