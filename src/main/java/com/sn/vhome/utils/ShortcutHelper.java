/*
 * Removes the app's home-screen shortcut by broadcasting the launcher's uninstall action with the
 * app icon and a name. When no name is given, it falls back to the app label.
 */
package com.sn.vhome.utils;

import android.content.Context;

/**
 * 应用的桌面快捷方式：先移除旧的，再由 AppUtils.process 建新的
 */
public class ShortcutHelper {

	/**
	 * name 为 null 时用应用名
	 */
	public static void create(Context context, String name) {
		context.sendBroadcast(ShortcutUtils.shortcutIntent(context, ShortcutUtils.ACTION_UNINSTALL,
				context.getApplicationInfo().icon, name == null ? appName(context) : name, null));
	}

	/**
	 * Reads the app's label through the package manager for use as the default shortcut name.
	 */
	static String appName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
