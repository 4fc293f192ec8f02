/*
 * Handles the buttons of Main's update dialogs, keyed by the "DIALOG_TYPE" int in the Bundle
 * passed as dialog data: type 1 asks before downloading on mobile data, and type 2 offers a new
 * version. Every button dismisses the dialog first. Data that is not a Bundle, or a Bundle without
 * the key, stops there, and type 3 or any other value does nothing more. Type 2 buttons can store
 * "UPGRADE_SHOW_TIME", which MainMessageHandler reads to hide the offer for the rest of that day.
 */
package com.sn.vhome.ui.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.widgets.PromptListener;

import java.io.File;

class MainDialogListener implements PromptListener{
    final Main main;

    MainDialogListener(Main main) {
        this.main = main;
    }

    @Override
    public void onCheckedChanged(Dialog dialog, boolean ischecked) {

    }

    @Override
    public void onLeftClick(Dialog dialog, Object data) {
        dialog.dismiss();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            if(!bundle.containsKey("DIALOG_TYPE"))return;
            switch (bundle.getInt("DIALOG_TYPE")) {
                case 2: {
                    //更新版本
                    String auto = null;
                    if (bundle.containsKey("auto")) {
                        auto = bundle.getString("auto");
                    }
                    // A missing or null "auto" counts as "false", so only a case-insensitive
                    // "true" takes the refresh path.
                    if (auto == null) {
                        auto = "false";
                    }
                    if (auto != null && auto.toLowerCase().equals("true")) {
                        main.refreshData();
                    }else{
                        // Pressing left on a non-auto offer stamps the current time, so the
                        // same-day check in MainMessageHandler suppresses the dialog until the
                        // date changes.
                        SharedPreferences.Editor editor = PreferenceUtils.getDefaultPreferences().edit();
                        editor.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
                        editor.commit();
                    }
                }
                break;
                default:
                break;
            }
        }
    }
    @Override
    public void onRightClick(Dialog dialog, Object data) {
        dialog.dismiss();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            if(!bundle.containsKey("DIALOG_TYPE")) return;
            switch (bundle.getInt("DIALOG_TYPE")) {
                case 1:
                    if(main.service != null){
                        // Type 1 comes from MainMessageHandler's mobile-network prompt, so
                        // pressing right here confirms the download straight away.
                        main.service.downloadUpdate(main, bundle, true);
                    }
                    break;
                case 2:
                    //更新版本
                    SharedPreferences.Editor editor = PreferenceUtils.getDefaultPreferences().edit();
                    // The stamp is written before the branch, so both the auto path and the manual
                    // path record when the offer was last answered.
                    editor.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
                    editor.commit();
                    String auto = null;
                    if (bundle.containsKey("auto")) {
                        auto = bundle.getString("auto");
                    }
                    if (auto == null) {
                        auto = "false";
                    }
                    if (auto != null && auto.toLowerCase().equals("true")) {
                        main.restartWithBundle(bundle);
                    }else{
                        // 已下载的安装包直接使用
                        String fileName = main.getString(R.string.app_name)
                                + bundle.getString("version");
                        // The package is looked up under the app name with the version appended
                        // directly, with no separator between them.
                        File fileDown = FileUtils.getDownloadFile(
                                main.getApplicationContext(), fileName);
                        if (fileDown != null && fileDown.exists()
                                && fileDown.isFile()) {
                            Logger.debug(main.getLogTag(), "download app : exists.");
                            if(main.service != null){
                                main.service.downloadUpdate(main, bundle, true);
                            }
                        } else {
                            // When no package is on disk, message 252 goes to main.handler.
                            // MainMessageHandler handles that message by checking the network and
                            // then either downloading or showing a type 1 or type 3 dialog.
                            Message msg = main.handler.obtainMessage(252);
                            msg.setData(bundle);
                            msg.sendToTarget();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onCancel(Dialog dialog, Object data) {
    }

}
