/*
 * Reacts to the About screen's prompt dialogs and picks an action from the dialog type passed as
 * the callback's data. The left button gets a type String. The connect-info type calls
 * about.showConnectInfo() and leaves the dialog open; any other value dismisses it. The right
 * button gets a Bundle whose "DIALOG_TYPE" entry decides whether the app download starts.
 * DownloadDialogListener writes that entry before it shows the mobile-network prompt.
 */
package com.sn.vhome.ui.settings;

import android.app.Dialog;
import android.os.Bundle;

import com.sn.vhome.widgets.PromptListener;

/**
 * 关于界面-对话框监听
 */
class AboutDialogListener implements PromptListener {
    final About about;
    AboutDialogListener(About about) {
        super();
        this.about = about;
    }

    // 处理连接信息对话框
    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        if (data != null && data instanceof String) {
            String type = (String) data;
            if ("DIALOG_TYPE_CONNECT_INFO".equals(type)) {
                about.showConnectInfo();
            } else if ("DIALOG_TYPE_NETWORK_PRO".equals(type)) {
                dialog.dismiss();
            } else if ("DIALOG_TYPE_SDCARD_UNENABLE"
                    .equals(type)) {
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        // Dismissed first, so every right click closes the dialog whatever the data holds.
        dialog.dismiss();
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            if (bundle.containsKey("DIALOG_TYPE")) {
                String dialogType = bundle.getString("DIALOG_TYPE");
                if ("DIALOG_TYPE_CONNECT_INFO".equals(dialogType)) {
                } else if ("DIALOG_TYPE_NETWORK_PRO"
                        .equals(dialogType)) {
                    // Confirming the mobile-network prompt starts the download with the same
                    // Bundle that carries the version details. Nothing happens while the service
                    // is unbound.
                    if (about.nexusService != null) {
                        about.nexusService.downloadApp(about, bundle, true);
                    }
                }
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
