/*
 * Moves each Timer tick onto the activity's UI thread, where RotateStep changes the view.
 */
package com.sn.vhome.widgets.animation;

import java.util.TimerTask;

class RotationTask extends TimerTask {
	
	final RotationTimer owner;

	RotationTask(RotationTimer owner) {
		this.owner = owner;
	}

	public void run() {
		owner.activity.runOnUiThread(new RotateStep(this));
	}
}
