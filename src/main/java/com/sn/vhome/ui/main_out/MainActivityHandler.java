/*
 * Runs UI work for Main2, chosen by message code. It finishes the activity, starts or prompts an
 * update download, and opens a camera player or the favourites screen. It also decides whether to
 * offer an available upgrade, calls redirectIfLoggedIn, and shows the unread-message badge. It
 * reads and writes Main2's fields directly, including service, preferences, needsRefresh and
 * exiting, so these must be set up before messages arrive.
 */
package com.sn.vhome.ui.main_out;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.model.device.DeviceInfo2;
import com.sn.vhome.ui.ipc.IpcPlayer;
import com.sn.vhome.utils.FileUtils;
import com.sn.vhome.utils.Logger;
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.Version;

import java.util.Date;

class MainActivityHandler extends Handler {

    final Main2 activity;

    MainActivityHandler(Main2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 250:
                activity.cancelBackgroundTimer();
                activity.finish();
                break;
            case 251:
            {
                Bundle extras = msg.getData();
                // Requires a bound service. With no network a type 3 dialog is shown, on a mobile
                // connection a type 1 dialog asks first, and on any other connection the download
                // starts at once.
                if (extras != null && activity.service != null) {
                    if (FileUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        // getActiveNetworkInfo may return null; that case falls through to
                        // downloading directly.
                        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            extras.putInt("DIALOG_TYPE", 1);
                            activity.showUpdateDialog(null, extras);
                        }
                        else {
                            activity.service.downloadUpdate(activity, extras, true);
                        }
                    }
                    else {
                        extras.putInt("DIALOG_TYPE", 3);
                        activity.showUpdateDialog(null, extras);
                    }
                }
            }
                break;
            case 252:
            {
                Bundle data = msg.getData();
                // If the bundle lacks the nid or did key, or there is no message object, the
                // favourites screen opens instead of a player. exiting is cleared on every path of
                // this case.
                if (data == null || msg.obj == null || !data.containsKey("nid") || !data.containsKey("did")) {
                    activity.openFavorites();
                    activity.exiting = false;
                    break;
                }

                String did = data.getString("did");
                String nid = data.getString("nid");
                DeviceInfo2 item = (DeviceInfo2)msg.obj;
                // A device with a sub-device id opens IpcPlayer with did, nid, sub-device id,
                // display name and type as extras; otherwise favourites opens.
                if (item != null && item.getSubDid() != null && did != null) {
                    Intent i = new Intent(activity, IpcPlayer.class);
                    i.putExtra(IntentKey.did.getKey(), did);
                    i.putExtra(IntentKey.nid.getKey(), nid);
                    i.putExtra(IntentKey.subDid.getKey(), item.getSubDid());
                    i.putExtra(IntentKey.name.getKey(), item.getDisplayText());
                    i.putExtra(IntentKey.type.getKey(), item.getDeviceType());
                    activity.startActivity(i);
                    activity.exiting = false;
                }else{
                    activity.openFavorites();
                    activity.exiting = false;
                }
            }
                break;
            case 255:
            {
                // The about item's new-version marker is shown even when no dialog follows.
                activity.aboutItem.setNewViewVisibility(View.VISIBLE);
                Logger.debug(activity.getTagName(), "ui:main UPGRADE_AVAILABLE");
                Bundle extras = msg.getData();
                // Continues only while needsRefresh is set and the uri extra is absent or
                // non-null. Once a dialog is shown needsRefresh becomes false, so later messages
                // only update the marker.
                if (activity.needsRefresh && extras != null && (!extras.containsKey("uri") || extras.getString("uri") != null)) {
                    String auto = null;
                    if (extras.containsKey("auto")) {
                        auto = extras.getString("auto");
                    }
                    // A missing auto extra is treated as false.
                    if (auto == null) {
                        auto = "false";
                    }
                    if (extras.containsKey("version")) {
                        String newVerison = extras.getString("version");
                        if (newVerison != null) {
                            Version version = new Version(newVerison);
                            String oldVerison = PreferenceUtils.getVersionName();
                            // The stored UPGRADE_VERSION defaults to the installed version name.
                            // An offered version newer than the stored one replaces it and removes
                            // UPGRADE_SHOW_TIME, so the next check below sees no recorded time and
                            // shows the dialog.
                            if (version.isNewerThan(new Version(activity.preferences.getString("UPGRADE_VERSION", oldVerison)))) {
                                SharedPreferences.Editor editor = activity.preferences.edit();
                                editor.remove("UPGRADE_SHOW_TIME");
                                editor.putString("UPGRADE_VERSION", version.toString());
                                editor.commit();
                            }
                            // autoDownloadUpdate runs for every message that gets this far, before
                            // the dialog decision.
                            activity.autoDownloadUpdate(extras);
                            if (auto == null || !auto.toLowerCase().equals("true")) {
                                long oldTime = activity.preferences.getLong("UPGRADE_SHOW_TIME", -1);
                                long now = System.currentTimeMillis();
                                // When auto is not true, the dialog shows only if no time is
                                // recorded or the recorded time and now format differently under
                                // Main2.dateFormat. Equal formatting logs a warning and returns
                                // without showing it.
                                if (oldTime == -1 || !Main2.dateFormat.format(new Date(oldTime)).equals(Main2.dateFormat.format(new Date(now)))) {
                                    extras.putInt("DIALOG_TYPE", 2);
                                    activity.showUpdateDialog(auto, extras);
                                    activity.needsRefresh = false;
                                }
                                else {
                                    Logger.warn(activity.getTagName(), "ui:main has new version,but time is the same day");
                                    return;
                                }
                            }
                            else {
                                // With auto equal to true, ignoring case, the dialog is shown
                                // without the time check.
                                extras.putInt("DIALOG_TYPE", 2);
                                activity.showUpdateDialog(auto, extras);
                                activity.needsRefresh = false;
                            }

                        }
                    }
                }
            }
                break;
            case 254:
                activity.redirectIfLoggedIn();
                break;
            case 253:
                // Sets the unread badge from arg1: 0 or less hides it, 1 to 99 shows the number,
                // and anything above 99 shows 99+. For example, arg1 = 150 shows 99+ and arg1 = 7
                // shows 7.
                if (msg.arg1 > 0) {
                    if (msg.arg1 > 99) {
                        activity.unreadMessageText.setText("99+");
                    }
                    else {
                        activity.unreadMessageText.setText(String.valueOf(msg.arg1));
                    }
                    activity.unreadMessageText.setVisibility(View.VISIBLE);
                }
                else {
                    activity.unreadMessageText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
