/*
 * Calls ShortcutUtils.createShortcut with the app icon resource, ShortcutHelper.appName and null.
 */
package com.sn.vhome.utils;

import android.content.Context;

/**
 * 应用启动后的处理：建立应用的桌面快捷方式（ShortcutHelper 已移除旧的）
 */
public class AppUtils {

	public static void process(Context context) {
		ShortcutUtils.createShortcut(context, context.getApplicationInfo().icon,
				ShortcutHelper.appName(context), null);
	}
}
