/*
 * Surface view that a LocalVideoProducer shows as its preview: it registers itself as its holder's
 * callback and asks for a push-buffers surface, while its create, change and destroy callbacks do
 * nothing.
 */
package org.telnevio.vsip.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressWarnings("deprecation")
class LocalVideoProducerPreview extends SurfaceView implements SurfaceHolder.Callback {

	final LocalVideoProducer owner;
	SurfaceHolder holder;
	int surfaceType = 0;

	public LocalVideoProducerPreview(LocalVideoProducer owner, Context context) {
		super(context);
		this.owner = owner;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        // setType is deprecated in the Android API, which the class-level warning suppression
        // covers.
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
