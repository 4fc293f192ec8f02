/*
 * Preview surface owned by a RemoteVideoProducer; it listens to its own holder's lifecycle
 * callbacks, which are empty, and requests a push-buffers surface type.
 */
package org.telnevio.vsip.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Silences warnings for the deprecated SurfaceHolder.setType and the constant used with it below.
 */
@SuppressWarnings("deprecation")
class RemoteVideoProducerPreview extends SurfaceView implements SurfaceHolder.Callback {

	final RemoteVideoProducer owner;
	SurfaceHolder holder;
	int surfaceType = 0;

	public RemoteVideoProducerPreview(RemoteVideoProducer owner, Context context) {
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
