/*
 * Gives static access to the running Application. attachBaseContext stores the instance as soon as
 * a base context exists, and the getters read it from there.
 */
package org.telnevio.vsip;

import android.app.Application;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Application base of the calls engine: keeps the running application so the engine reaches its
 * context and the default display from anywhere.
 */
public class VsipApplication extends Application {
	private static VsipApplication instance;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Until this runs, getInstance and getContext return null, and getDefaultDisplay would
		// fail on that null.
		instance = this;
	}

	public static VsipApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Display getDefaultDisplay() {
		return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
}
