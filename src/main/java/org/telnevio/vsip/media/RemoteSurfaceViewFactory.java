/*
 * Supplies remote video views made on the engine's context.
 */
package org.telnevio.vsip.media;

import android.view.SurfaceView;

/**
 * Makes the view the remote video is rendered into.
 */
class RemoteSurfaceViewFactory implements SurfaceViewFactory {
	final VoiceVideoEngine engine;

	RemoteSurfaceViewFactory(VoiceVideoEngine engine) {
		this.engine = engine;
	}

	@Override
	public SurfaceView createSurfaceView() {
		// Each call makes a new view; none is reused or cached.
		return new SurfaceView(engine.context);
	}
}
