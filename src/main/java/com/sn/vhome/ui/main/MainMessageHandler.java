/*
 * Runs Main's control messages on its handler thread, keyed by msg.what. 251 finishes Main, 252
 * starts an update download, 253 toggles the unread badge, 254 restarts if logged in, and 255
 * announces an available upgrade. The 255 path decides whether to show the offer dialog, and the
 * 252 path decides between downloading at once and asking first; both use the Bundle carried in
 * the message. pendingUpdate and allowBackExit are Main fields that these steps share.
 */
package com.sn.vhome.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.Version;

import java.util.Date;

class MainMessageHandler extends Handler{
    final Main main;

    MainMessageHandler(Main main) {
        super();
        this.main = main;
    }

    @Override
    final public void handleMessage(Message msg) {
        Bundle data;
        ConnectivityManager cm;
        NetworkInfo info;
        switch(msg.what){
            case 251:{
                main.cancelExitTimer();
                main.finish();
                break;
            }
            case 252:{
                // 更新操作
                data = msg.getData();
                // The request needs both a Bundle and the service; otherwise it is dropped.
                if(data != null && main.service != null){
                    if(FileUtils.isNetworkConnected(main.getApplicationContext())) {
                        cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
                        info = cm.getActiveNetworkInfo();
                        // On mobile data the user is asked first with a type 1 dialog, whose right
                        // button in MainDialogListener starts the download. Any other connection
                        // type downloads at once.
                        if(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE){
                            data.putInt("DIALOG_TYPE",1);
                            main.showUpdateDialog(null,data);
                            return;
                        }
                        main.service.downloadUpdate(main, data, true);
                    }else{
                        // Type 3 reports that there is no network; MainDialogListener does nothing
                        // for it beyond dismissing the dialog.
                        data.putInt("DIALOG_TYPE",3);
                        main.showUpdateDialog(null,data);
                    }
                }
                break;
            }
            case 253:{
                if(msg.arg1>0){
                    main.showUnreadBadge();
                }else{
                    // While an upgrade is pending the badge also marks it, so a zero unread count
                    // must not hide it.
                    if(!main.pendingUpdate) main.hideUnreadBadge();
                }
                break;
            }
            case 255:{
                // This is set before any check, so the badge stays on even when the dialog is
                // skipped below.
                main.pendingUpdate = true;
                main.showUnreadBadge();
                Logger.debug(main.getLogTag(), "main UPGRADE_AVAILABLE");
                data = msg.getData();
                // allowBackExit is cleared once a dialog is shown, so later 255 messages only
                // refresh the badge.
                if(main.allowBackExit&&data!=null){
                    if (!data.containsKey("uri") || data.getString("uri") == null) {
                        Logger.warn(main.getLogTag(),"update app URI==null");
                        return;
                    }
                    if (!data.containsKey("version") || data.getString("version") == null) {
                        Logger.warn(main.getLogTag(),"update app VERSION==null");
                        return;
                    }
                    String auto = null;
                    if (data.containsKey("auto")) {
                        auto = data.getString("auto");
                    } else {
                        Logger.warn(main.getLogTag(),"update app AUTO==null");
                    }
                    if (auto == null) auto = "false";
                    String defaultVersionStr = PreferenceUtils.getVersionName();
                    String newVersionName = data.getString("version");
                    Version newVersion = new Version(newVersionName);
                    SharedPreferences defaultPreferences = PreferenceUtils.getDefaultPreferences();
                    // The last offered version defaults to the installed version name. Example: if
                    // "1.2" is stored and isNewerThan reports "1.3" as newer, the show time is
                    // cleared, so the newer release is offered even if an older one was declined
                    // today.
                    String loadedVersion = defaultPreferences.getString("UPGRADE_VERSION", defaultVersionStr);
                    Version last = new Version(loadedVersion);
                    if(newVersion.isNewerThan(last)){
                        SharedPreferences.Editor editor = defaultPreferences.edit();
                        editor.remove("UPGRADE_SHOW_TIME");
                        editor.putString("UPGRADE_VERSION",newVersion.toString());
                        editor.commit();
                    }
                    // The auto-download request is made before the same-day check, so it happens
                    // whether or not the dialog appears.
                    main.autoDownloadUpdate(data);
                    // An auto offer skips the daily limit and is always shown.
                    if(!"true".equalsIgnoreCase(auto)){
                        long time = defaultPreferences.getLong("UPGRADE_SHOW_TIME", -1);
                        long now = System.currentTimeMillis();
                        // -1 means there is no stamp, so the dialog shows. A stamp on the same
                        // formatted day skips the dialog and leaves allowBackExit true.
                        if(time!=-1){
                            String lastDay = Main.dateFormat.format(new Date(time));
                            String currentDay = Main.dateFormat.format(new Date(now));
                            if(lastDay.equals(currentDay)){
                                Logger.warn(main.getLogTag(),"main has new version,but time is the same day");
                                break;
                            }
                        }
                    }
                    data.putInt("DIALOG_TYPE", 2);
                    main.showUpdateDialog(auto, data);
                    main.allowBackExit = false;
                }
                break;
            }
            case 254:{
                main.restartIfLoggedIn();
                break;
            }
            default:
                break;
        }
    }
}
