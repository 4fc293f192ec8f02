/*
 * Handles the two buttons of the upgrade prompt. The dialog's tag is a Bundle carrying an int
 * DIALOG_TYPE plus fields such as "version" and "auto". Both clicks dismiss the dialog first and
 * then act only on a Bundle that has that key. Type 1 and type 2 are handled by the right button,
 * and only type 2 by the left. All work goes through the activity's service, preferences,
 * uiHandler and its exit and download helpers. Both type 2 paths that do not force an upgrade
 * store the prompt time under UPGRADE_SHOW_TIME.
 */
package com.sn.vhome.ui.rw7620;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.sn.vhome.R;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.LogUtils;
import com.sn.vhome.widgets.PromptListener;

import java.io.File;

class UpgradeDialogListener implements PromptListener {
	
	/**
	 * Owning activity; every action reads or calls its fields and methods.
	 */
	final RW7620Main activity;
	
	UpgradeDialogListener(RW7620Main activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRightClick(Dialog dialog, Object v) {
		
		// Dismissal happens before any check, so a tag that is not a Bundle, or has no
		// DIALOG_TYPE, still closes the dialog and does nothing else.
		dialog.dismiss();
		
		if (v instanceof Bundle) {
            Bundle data = (Bundle)v;
            if (data.containsKey("DIALOG_TYPE")) {
                
                int dialogType = data.getInt("DIALOG_TYPE");
                switch (dialogType) {
                    // Type 1 starts the upgrade at once, but only when the activity's service
                    // exists; otherwise the click just closes the dialog.
                    case 1:// 直接更新
                    {
                        if (activity.service != null) {
                            activity.service.downloadApk(activity, data, true);
                        }
                        break;
                    }
                    case 2:
                    {
                        SharedPreferences.Editor ed = activity.preferences.edit();
                        ed.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
                        // commit writes synchronously, so the time is stored before the download
                        // decision below runs.
                        ed.commit(); // 记录上次提示时间
                        String auto = null;
                        if (data.containsKey("auto")) {
                            auto = data.getString("auto");
                        }
                        // A missing or null "auto" counts as "false". The comparison ignores case,
                        // so "TRUE" also forces the upgrade.
                        if (auto == null)
                            auto = "false";
                        if (auto != null && auto.toLowerCase().equals("true")) {
                            // 强制升级
                            activity.autoDownloadUpdate(data);
                        } else {
                            // String.valueOf turns a missing version into "null", so the name is
                            // never null. For example, app name "X" and version "2.1" give the
                            // file name "X2.1".
                            String appName = activity.getString(R.string.app_name) + String.valueOf(data.getString("version"));
                            File appFile = FileUtils.getDownloadFile(activity.getApplicationContext(), appName);
                            // A file already at that download path skips the message and goes
                            // straight to the service.
                            if (appFile != null && appFile.exists() && appFile.isFile()) {
                                LogUtils.debug(RW7620Main.TAG, "download app : exists.");
                                // Like type 1, this path only acts when the service exists.
                                if (activity.service != null) {
                                    activity.service.downloadApk(activity, data, true);
                                }
                            } else {
                                // With no file yet, message 251 hands the whole Bundle to the
                                // activity's UI handler.
                                Message msg = activity.uiHandler.obtainMessage(251);
                                msg.setData(data);
                                msg.sendToTarget();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
	}

	@Override
	public void onLeftClick(Dialog dialog, Object v) {
        dialog.dismiss();

        if (v instanceof Bundle) {
            Bundle data = (Bundle)v;
            if (data.containsKey("DIALOG_TYPE")) {
                
                int dialogType = data.getInt("DIALOG_TYPE");
                // Only type 2 has a left-button action; any other type just closes the dialog.
                switch (dialogType) {
                    case 2:
                    {
                        String auto = null;
                        if (data.containsKey("auto")) {
                            auto = data.getString("auto");
                        }
                        if (auto == null)
                            auto = "false";
                        // On a forced upgrade, declining exits the app instead of recording the
                        // prompt time.
                        if (auto != null && auto.toLowerCase().equals("true")) { // 强制自动更新
                            activity.exitApp();
                        } else {
                            SharedPreferences.Editor ed = activity.preferences.edit();
                            ed.putLong("UPGRADE_SHOW_TIME", System.currentTimeMillis());
                            ed.commit(); // 记录上次提示时间
                        }
                        
                        break;
                    }
                    default:
                        break;
                }
            }
        }
	}
	
	/**
	 * Checkbox and cancel events are ignored.
	 */
	@Override
	public void onCheckedChanged(Dialog dialog, boolean isChecked) {
		
	}
	
	@Override
	public void onCancel(Dialog dialog, Object v) {
		
	}

}
