/*
 * Builds launcher shortcut broadcasts whose launch intent opens Welcome, optionally carrying
 * device data under the shortCutData key. createShortcut sends the install form, and
 * ShortcutHelper uses the uninstall action defined here.
 */
package com.sn.vhome.utils;

import android.content.Context;
import android.content.Intent;

import com.sn.vhome.model.IntentKey;
import com.sn.vhome.ui.Welcome;

/**
 * 桌面快捷方式
 */
public class ShortcutUtils {

	static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	/**
	 * 启动应用并带上 data 的意图
	 */
	static Intent launchIntent(Context context, String data) {
		Intent intent = new Intent(context, Welcome.class);
		intent.setAction(Intent.ACTION_MAIN);
		// With null data the launch intent carries no extra, which is how ShortcutHelper builds
		// its app shortcut.
		if (data != null) {
			intent.putExtra(IntentKey.shortCutData.getKey(), data);
		}
		return intent;
	}

	static Intent shortcutIntent(Context context, String action, int iconResId, String name, String data) {
		Intent shortcut = new Intent(action);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// Asks the launcher not to create a duplicate of an existing shortcut.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, data));
		// The icon resource is resolved against this context's package, so iconResId must belong
		// to the app.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconResId));
		return shortcut;
	}

	/**
	 * 为设备建立快捷方式，data 为设备信息（JSON）
	 */
	public static void createShortcut(Context context, int iconResId, String name, String data) {
		context.sendBroadcast(shortcutIntent(context, ACTION_INSTALL, iconResId, name, data));
	}
}
