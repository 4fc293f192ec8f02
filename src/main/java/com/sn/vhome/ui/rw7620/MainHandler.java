/*
 * Turns the numeric codes that RW7620Main posts into UI actions on the thread that built the
 * activity. 254 logs out if the user is still logged in, 250 finishes the activity after the
 * background timeout, 253 updates the unread badge, 255 decides whether to show the upgrade
 * prompt, 251 starts or gates an APK download, and 252 opens the camera player. It reads and
 * writes the activity's package-private fields directly (unreadBadge, aboutItem, preferences,
 * upgradePromptPending, playerOpening), which RW7620Main.initView assigns.
 */
package com.sn.vhome.ui.rw7620;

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
import com.sn.vhome.utils.PreferenceUtils;
import com.sn.vhome.utils.Version;

import java.util.Date;

class MainHandler extends Handler {

	final RW7620Main mainActivity;
	
	MainHandler(RW7620Main activity){
		mainActivity =activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// Posted by RW7620Main.onRefresh.
		case 254:
			mainActivity.restoreLoginState();
			break;

		// Posted with a 180000 ms delay by moveToBackground and removed by onResume and
		// cancelAutoExit, so it only fires after three uninterrupted minutes in the background.
		case 250:
			/**
			 * 后台运行多久后自动退出应用
			 */
			mainActivity.cancelAutoExit();
			mainActivity.finish();
			break;
			
		case 253:
			// arg1 comes from onStateValue, or is 0 from onStateText. For example, 150 shows
			// "99+", 7 shows "7", and 0 or a negative value hides the badge.
			if (msg.arg1 > 0) {
				if (msg.arg1 > 99) {
					mainActivity.unreadBadge.setText("99+");
				} else {
					mainActivity.unreadBadge.setText(String.valueOf(msg.arg1));
				}
				mainActivity.unreadBadge.setVisibility(View.VISIBLE);
			} else {
				mainActivity.unreadBadge.setVisibility(View.GONE);
			}

			break;

		case 255: {
			// The About item's marker is shown for every upgrade message, even when the prompt
			// below is suppressed.
			mainActivity.aboutItem.setNewViewVisibility(View.VISIBLE);
			com.sn.vhome.utils.Logger.debug(mainActivity.getTagName(), "ui:main UPGRADE_AVAILABLE");

			Bundle b = msg.getData();
			// upgradePromptPending starts true and is cleared only after a dialog is shown, so
			// each activity instance shows at most one upgrade prompt.
			if (!mainActivity.upgradePromptPending) {
				return;
			}

			if (b != null) {
				String auto = null;// 是否强制更新标记
				// onRecordChanged always puts the "uri" key, so a null uri ends handling without
				// any prompt.
				if (b.containsKey("uri")) {
					String mu = b.getString("uri");
					if (mu == null) {
						return;
					}
				}
				if (b.containsKey("auto")) {
					auto = b.getString("auto");
				}
				// A missing or null "auto" value is treated as a non-forced update.
				if (auto == null) {
					auto = "false";
				}
				// 检测最新版本是否比偏好中存储的版本新
				if (b.containsKey("version")) {
					String mv = b.getString("version");
					if (mv != null) {
						Version nv = new Version(mv);
						String usv = mainActivity.preferences.getString("UPGRADE_VERSION",
								PreferenceUtils.getVersionName());
						Version uv = new Version(usv);
						// The stored UPGRADE_VERSION defaults to the installed version name. When
						// a newer release arrives, the stored version is replaced and the
						// last-shown time removed, so a new release can prompt even on a day when
						// an older one was already shown.
						if (nv.isNewerThan(uv)) {
							// 重置更新提醒时间
							SharedPreferences.Editor e = mainActivity.preferences.edit();
							e.remove("UPGRADE_SHOW_TIME");
							e.putString("UPGRADE_VERSION", nv.toString());
							e.commit();
						}
						// 自动下载
						mainActivity.autoDownloadUpdate(b);
						// 上次提醒时间和当前时间是同一天，则不提醒。非强制更新下执行。
						if ((auto == null || !auto.toLowerCase().equals("true"))) {
							// The same-day check applies only to non-forced updates, and -1 means
							// no time is stored. Times of 09:00 and 21:00 on one date both format
							// to the same yyyyMMdd string, so the prompt is skipped. The break
							// leaves upgradePromptPending true, so a later message can still
							// prompt.
							long uptime = mainActivity.preferences.getLong("UPGRADE_SHOW_TIME", -1);
							long ct = System.currentTimeMillis();
							if (uptime != -1) {
								String uptimestr = RW7620Main.DATE_FORMATTER.format(new Date(uptime));
								String ntimestr = RW7620Main.DATE_FORMATTER.format(new Date(ct));
								if (uptimestr.equals(ntimestr)) {
									com.sn.vhome.utils.Logger.warn(mainActivity.getTagName(),
											"ui:main has new version,but time is the same day");
									break;
								}
							}
						}

						// Type 2 selects the upgrade layout in showUpgradeDialog. A forced update
						// gets exit and update-now buttons there.
						b.putInt("DIALOG_TYPE", 2);
						mainActivity.showUpgradeDialog(auto, b);
						mainActivity.upgradePromptPending = false;
					}
				}
			}
			break;
		}
		case 251:
			/**
			 * 启动下载升级
			 */
			Bundle bundle = msg.getData();
			// Nothing happens without both a data bundle and a service.
			if (bundle != null && mainActivity.service != null) {
				if (FileUtils.isSdcardAvailable(mainActivity.getApplicationContext())) {
					ConnectivityManager manager = (ConnectivityManager) mainActivity
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = manager.getActiveNetworkInfo();
					// On mobile data the user is asked first with dialog type 1. With any other
					// network, or with no active network (info null), the download starts at once
					// with true as its third argument.
					if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
						bundle.putInt("DIALOG_TYPE", 1);
						mainActivity.showUpgradeDialog(null, bundle);
					} else {
						mainActivity.service.downloadApk(mainActivity, bundle, true);
					}
				} else {
					// Without available SD storage, dialog type 3 only reports the problem.
					bundle.putInt("DIALOG_TYPE", 3);
					mainActivity.showUpgradeDialog(null, bundle);
				}
			}
			break;

		case 252:
			/**
			 * 选择摄像头播放
			 */
			Bundle playerBundle = msg.getData();
			// If the bundle, the device object or either id key is missing, favorites open
			// instead. playerOpening is cleared on every exit path of this case.
			if (playerBundle == null || msg.obj == null || !playerBundle.containsKey("nid")
					|| !playerBundle.containsKey("did")) {
				mainActivity.openFavorites();
				mainActivity.playerOpening = false;
				return;
			}

			String did = playerBundle.getString("did");
			String nid = playerBundle.getString("nid");
			DeviceInfo2 di = (DeviceInfo2) msg.obj;
			if (di == null || di.getSubDid() == null || did == null) {
				mainActivity.openFavorites();
				mainActivity.playerOpening = false;
				return;
			}

			// The two ids come from the bundle; the sub-device id, display name and type come from
			// the DeviceInfo2 carried in msg.obj.
			Intent play = new Intent(mainActivity, IpcPlayer.class);
			play.putExtra(IntentKey.did.getKey(), did);
			play.putExtra(IntentKey.nid.getKey(), nid);
			play.putExtra(IntentKey.subDid.getKey(), di.getSubDid());
			play.putExtra(IntentKey.name.getKey(), di.getDisplayText());
			play.putExtra(IntentKey.type.getKey(), di.getDeviceType());
			mainActivity.startActivity(play);
			mainActivity.playerOpening = false;
			break;
		}
	}
}
