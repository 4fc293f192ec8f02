/*
 * Toggles zoom on double tap for the gallery's selected ZoomImageView: if it is zoomed in it goes
 * back to the fit-to-view scale, otherwise to the maximum.
 */
package com.sn.vhome.ui.conversation.picshow;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PictureGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PictureViewFragment fragment;

	PictureGestureListener(PictureViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		View selectedView = this.fragment.gallery.getSelectedView();
		// When the selected view is not a ZoomImageView, or nothing is selected, the tap is still
		// consumed.
		if (!(selectedView instanceof ZoomImageView))
			return true;
		
		ZoomImageView zoomView = (ZoomImageView) selectedView;
		if (zoomView.getScale() > zoomView.getMiniZoom()) {
			zoomView.zoomToCenter(zoomView.getMiniZoom());
		} else {
			zoomView.zoomToCenter(zoomView.getMaxZoom());
		}
		return true;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// Single taps are consumed with no action.
		return true;
	}
}
