/*
 * Surface view serving as a MutltiMediaProducer's preview: it keeps its owner, registers itself
 * for its holder's surface callbacks and requests a push-buffers surface; the three callbacks are
 * empty.
 */
package org.telnevio.vsip.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Covers the deprecated SurfaceHolder.setType call in the constructor.
 */
@SuppressWarnings("deprecation")
class MutltiMediaProducerPreview extends SurfaceView implements SurfaceHolder.Callback {

	final MutltiMediaProducer owner;
	SurfaceHolder holder;
	int surfaceType = 0;

	public MutltiMediaProducerPreview(MutltiMediaProducer owner, Context context) {
		super(context);
		this.owner = owner;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
