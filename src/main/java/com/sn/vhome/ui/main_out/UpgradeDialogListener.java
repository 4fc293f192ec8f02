/*
 * Handles the buttons of upgrade prompts for Main2. The dialog data is a Bundle holding a
 * DIALOG_TYPE int and, for type 2, optional auto and version strings. For type 1, only the right
 * button does anything beyond closing: it starts a download through the activity's service. For
 * type 2, an auto value of true makes the left button exit the app and the right button start an
 * automatic download. Otherwise the current time is stored under UPGRADE_SHOW_TIME, and the right
 * button either hands an existing downloaded file to the service or posts message 251 to the
 * activity's handler. Cancel and checkbox changes leave the dialog open.
 */
package com.sn.vhome.ui.main_out;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.widgets.PromptListener;

import java.io.File;

class UpgradeDialogListener implements PromptListener {
    final Main2 activity;

    UpgradeDialogListener(Main2 main) {
        this.activity = main;
    }

    @Override
    public void onCancel(Dialog dialog, Object data) {
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean checked) {
    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
        // Data that is not a Bundle, or a bundle without DIALOG_TYPE, only closes the dialog.
        if ((data instanceof Bundle)) {
            Bundle bundle = (Bundle) data;
            if (bundle.containsKey("DIALOG_TYPE")) {
                switch (bundle.getInt("DIALOG_TYPE")) {
                    // Only type 2 reacts to the left button; declining type 1 just closes the
                    // dialog.
                    case 2:
                        String auto = null;
                        if (bundle.containsKey("auto")) {
                            auto = bundle.getString("auto");
                        }
                        // A missing auto value counts as "false", and the comparison ignores case,
                        // so "TRUE" and "True" also count as true.
                        if (auto == null) {
                            auto = "false";
                        }
                        if ((auto != null) && (auto.toLowerCase().equals("true"))) {
                            // With auto true, declining exits the app and no show time is saved.
                            this.activity.exitApp();
                            break;
                        }
                        // Declining an optional update stores the current time under
                        // UPGRADE_SHOW_TIME.
                        SharedPreferences.Editor editor = this.activity.preferences.edit();
                        editor.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
                        editor.commit();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        if ((data instanceof Bundle)) {
            Bundle bundle = (Bundle) data;
            if (bundle.containsKey("DIALOG_TYPE"))
                switch (bundle.getInt("DIALOG_TYPE")) {
                    case 1:
                        if (this.activity.service != null) {
                            this.activity.service.downloadUpdate(this.activity, bundle, true);
                        }
                        break;
                    case 2:
                        // When the update is accepted, the show time is saved before auto is
                        // checked, so it is written on both the automatic and the manual path.
                        SharedPreferences.Editor editor = this.activity.preferences.edit();
                        editor.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
                        editor.commit();
                        String auto = null;
                        if (bundle.containsKey("auto")) {
                            auto = bundle.getString("auto");
                        }
                        if (auto == null) {
                            auto = "false";
                        }
                        if ((auto != null) && (auto.toLowerCase().equals("true"))) {
                            this.activity.autoDownloadUpdate(bundle);
                            break;
                        }
                        // The expected file name is the app name followed directly by the version,
                        // so "X" and "2.1" give "X2.1"; a missing version appends "null".
                        String fileName = this.activity.getString(R.string.app_name) + bundle.getString("version");
                        File file = FileUtils.getFileFor(this.activity.getApplicationContext(), fileName);
                        // Both checks are needed so that a directory at that path does not count
                        // as a downloaded file.
                        if ((file != null) &&
                                (file.exists()) && (file.isFile())) {
                            Logger.debug(this.activity.getLogTag(), "download app : exists.");
                            // An existing file is installed without downloading again; as in case
                            // 1, nothing happens when there is no updater.
                            if (this.activity.service != null) {
                                this.activity.service.downloadUpdate(this.activity, bundle, true);
                            }
                        } else {
                            // With no downloaded file, the whole bundle goes to the activity's
                            // handler as message 251.
                            Message message = this.activity.handler.obtainMessage(251);
                            message.setData(bundle);
                            message.sendToTarget();
                        }
                        break;
                    default:
                        break;
                }
        }
    }
}
