/*
 * Creates a status-bar controller for an activity and applies its colour at once, so the bar is
 * already tinted when the caller gets it.
 */
package com.sn.vhome.utils.statusbar;

import android.app.Activity;

/**
 * 为界面建立状态栏控制并着色
 */
public class StatusBarFactory {

	public static StatusBarController create(Activity activity, int colorRes) {
		StatusBarController controller = new StatusBarController(activity, colorRes);
		controller.apply();
		return controller;
	}
}
