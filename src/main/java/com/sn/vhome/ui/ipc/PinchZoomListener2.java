/*
 * Captures the first pinch scale factor into the player while the player's pinching flag is set.
 */
package com.sn.vhome.ui.ipc;

import android.view.ScaleGestureDetector;

class PinchZoomListener2 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final LiveCamPlayer2 player;
	
	PinchZoomListener2(LiveCamPlayer2 liveCamPlayer) {
		this.player = liveCamPlayer;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float realScale = detector.getScaleFactor();
		if (this.player.pinching) {
			// -1 means no factor has been captured yet, and a factor of exactly 1 is skipped.
			if (realScale != 1 && this.player.pinchScale == -1) {
				this.player.pinchScale = realScale;
			}
		}
		return true;
	}
}
