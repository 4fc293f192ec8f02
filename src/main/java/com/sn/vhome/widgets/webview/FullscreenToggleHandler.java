/*
 * Reacts to video fullscreen changes for VideoBrower. When close is true it makes the window
 * fullscreen, keeps the screen on, switches the system bars to low profile and forces landscape.
 * When close is false it reverses each of those steps and forces portrait.
 */
package com.sn.vhome.widgets.webview;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.sn.vhome.utils.Logger;

class FullscreenToggleHandler implements FullscreenListener {
	final VideoBrower activity;
	FullscreenToggleHandler(VideoBrower activity) {
		this.activity=activity;
	}

	@Override
	public void onFullscreenToggled(boolean close) {
		Logger.debug(this.activity.getLogTag(), "toggledFullscreen = " + close );
		if (close) {
			// The flags are changed on the window's attribute object and then written back with
			// setAttributes, which is the call that makes the window apply them.
			WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();   

			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;   
			attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;   
			this.activity.getWindow().setAttributes(attrs);
			// setSystemUiVisibility with these flags needs API 14, so older devices skip only this
			// step.
			if (Build.VERSION.SDK_INT >= 14) {
				this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
			this.activity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.activity.getWindow().setAttributes(attrs);

			if (Build.VERSION.SDK_INT >= 14) {
				this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
			this.activity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}


}
