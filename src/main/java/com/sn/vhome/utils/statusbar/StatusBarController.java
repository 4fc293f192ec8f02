/*
 * Keeps an activity's status-bar colour and on/off state, and re-applies both to the window on
 * every change. Visibility is handled separately through the fullscreen flag.
 */
package com.sn.vhome.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：着色与显示
 */
public class StatusBarController {

	private final Activity activity;
	private int colorRes;
	private boolean enabled = true;

	/**
	 * Package-private: StatusBarFactory creates the controller and applies the first colour.
	 */
	StatusBarController(Activity activity, int colorRes) {
		this.activity = activity;
		this.colorRes = colorRes;
	}

	/**
	 * colorRes 为颜色资源
	 */
	public void setColor(int colorRes) {
		this.colorRes = colorRes;
		apply();
	}

	/**
	 * 关闭时状态栏不着色（透明）
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		apply();
	}

	public void setVisible(boolean visible) {
		Window window = activity.getWindow();
		// Fullscreen hides the status bar without touching its colour settings.
		if (visible) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * setStatusBarColor only takes effect once the system-bar background flag is set. colorRes is
	 * resolved on every call.
	 */
	void apply() {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(enabled ? activity.getResources().getColor(colorRes) : Color.TRANSPARENT);
	}
}
