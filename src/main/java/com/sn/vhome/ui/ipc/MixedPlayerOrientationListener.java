/*
 * Locks MixedPlayerActivity into one of four screen orientations based on the sensor's rotation
 * angle, and only while auto-rotate is enabled. An orientation is applied only when it differs
 * from activity.defaultOrientation, and that field is then updated. As a result, repeated events
 * within the same zone make no further calls.
 */
package com.sn.vhome.ui.ipc;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class MixedPlayerOrientationListener extends OrientationEventListener {
	final MixedPlayerActivity activity;

	MixedPlayerOrientationListener(MixedPlayerActivity activity, Context context, int rate) {
		super(context, rate);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int rotation) {
		if (!activity.isAutoRotateEnabled()) {
			return;
		}
		if (rotation == ORIENTATION_UNKNOWN) {
			return;
		}
		// Readings below 10 or above 350 count as portrait. Inside that span, only the 20-degree
		// windows around 90, 180 and 270 act; an angle such as 45 leaves the orientation
		// unchanged.
		if (rotation >= 10 && rotation <= 350) {
			// For example, a reading of 95 falls in the 80 to 100 window and selects reverse
			// landscape.
			if (rotation < 100 && rotation > 80) {
				if (activity.defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
					activity.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					activity.defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
			} else if (rotation < 190 && rotation > 170) {
				if (activity.defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
					activity.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					activity.defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				}
			} else if (rotation < 280 && rotation > 260) {
				if (activity.defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					activity.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					activity.defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}
			}
		} else {
			if (activity.defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activity.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				activity.defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
		}
	}
}
