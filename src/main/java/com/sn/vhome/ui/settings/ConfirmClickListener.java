package com.sn.vhome.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.sn.vhome.ui.DBEncryption;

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
        // The database is switched to the other mode; skipped if the service is not bound.
        if (settings.nexusService != null) {
            Intent intent = new Intent(settings, DBEncryption.class);
            intent.putExtra("en_enable", !settings.encrypted);
            settings.startActivity(intent);
        }
    }
}
