/*
 * Factory for the local preview view; each call builds a new SurfaceView on the engine's context.
 */
package org.telnevio.vsip.media;

import android.view.SurfaceView;

/**
 * Makes the view the local camera previews into.
 */
class LocalSurfaceViewFactory implements SurfaceViewFactory {
	final VoiceVideoEngine engine;

	LocalSurfaceViewFactory(VoiceVideoEngine engine) {
		this.engine = engine;
	}

	@Override
	public SurfaceView createSurfaceView() {
		return new SurfaceView(engine.context);
	}
}
