/*
 * Scales the gallery's selected ZoomImageView by the ratio of the current finger spread to the
 * spread when the pinch began, storing that view in gallery.view.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.view.MotionEvent;
import android.view.View;

class PinchZoomListener implements View.OnTouchListener {
	final PicGallery gallery;
	float startScale;
	float startDistance;

	PinchZoomListener(PicGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		View selectedView = this.gallery.getSelectedView();
		if ((selectedView instanceof ZoomImageView)) {
			this.gallery.view = ((ZoomImageView) selectedView);
			// ACTION_DOWN resets the pinch baseline.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				this.startDistance = 0;
				this.startScale = this.gallery.view.getScale();
			}
			// On a two-finger move, the first move only records the baseline and later moves scale
			// from it; a 200 px baseline at scale 1.0 that is now 300 px gives 1.5.
			if ((motionEvent.getAction() == MotionEvent.ACTION_MOVE) && (motionEvent.getPointerCount() == 2)) {
				float deltaX = motionEvent.getX(0) - motionEvent.getX(1);
				float deltaY = motionEvent.getY(0) - motionEvent.getY(1);
				float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
				if (this.startDistance == 0) {
					this.startDistance = distance;
				} else {
					float newScale = distance / this.startDistance * this.startScale;
					// deltaX + x1 equals x0, so the zoom focus is the first pointer's position.
					this.gallery.view.zoomTo(newScale, deltaX + motionEvent.getX(1), deltaY + motionEvent.getY(1));
				}
			}
		
			// Rebasing here makes the next pinch start from the current scale.
			if ((motionEvent.getAction() == MotionEvent.ACTION_POINTER_2_UP) || ((motionEvent.getAction() == MotionEvent.ACTION_POINTER_UP))) {
				this.startDistance = 0;
				this.startScale = this.gallery.view.getScale();
			}
		}
		// Returns false so the event still reaches the gallery's own handling.
		return false;
	}
}
