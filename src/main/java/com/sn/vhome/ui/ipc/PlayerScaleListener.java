/*
 * During a pinch, records the first scale factor other than 1.0 into pinchScale, where -1 marks
 * unset. While pinchScale holds any other value, later factors are ignored.
 */
package com.sn.vhome.ui.ipc;

import android.view.ScaleGestureDetector;

class PlayerScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final LiveCamPlayer player;
	
	
	PlayerScaleListener(LiveCamPlayer liveCamPlayer) {
		player = liveCamPlayer;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// A factor of exactly 1.0 means no size change, so it is never recorded.
		float factor = detector.getScaleFactor();
		if (player.pinching) {
			if (factor != 1.0f && player.pinchScale == -1.0f) {
				player.pinchScale = factor;
			}
		}
		
		return true;
	}
}
