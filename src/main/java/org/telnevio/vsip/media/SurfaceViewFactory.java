/*
 * One-call factory through which video views are made on demand.
 */
package org.telnevio.vsip.media;

import android.view.SurfaceView;

/**
 * Makes one video view; VoiceVideoEngine runs it on the UI thread.
 */
interface SurfaceViewFactory {
	SurfaceView createSurfaceView();
}
