/*
 * Turns the timer's view one degree further each run, skipping it once release has nulled the
 * view.
 */
package com.sn.vhome.widgets.animation;

import java.util.TimerTask;

class RotateStep extends TimerTask {
	
	final RotationTask owner;

	RotateStep(RotationTask owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.owner.view != null) {
			owner.owner.view.setRotation(owner.owner.view.getRotation() + 1.0f);
		}
	}
}
