/*
 * Gives a remote video session, keyed by the ID passed at construction, one preview surface that
 * is created lazily from the stored or supplied context and reused after that.
 */
package org.telnevio.vsip.media;

import android.content.Context;
import android.view.View;

import java.nio.ByteBuffer;

public class RemoteVideoProducer {
	
	private static final String TAG = RemoteVideoProducer.class
			.getCanonicalName();

	private static final int DEFAULT_VIDEO_HEIGHT = 144;
	private static final int DEFAULT_VIDEO_WIDTH = 176;
	private static final int DEFAULT_VIDEO_FPS = 15;

	private final static int CALLABACK_BUFFERS_COUNT = 3;

	private int 		SessionID = 0;

	/* ----------------- video capture --------------- */
	private ByteBuffer mVideoFrame;
	
	private RemoteVideoProducerPreview mPreview;

	private Context mContext;

	 protected RemoteVideoProducer( int sessionId )
	 {
	SessionID = sessionId;
	
	 }

	public void setContext(Context context) {
		this.mContext = context;
	}

	public final View startPreview() {
		return startPreview(null);
	}

	public final View startPreview(Context context) {
		// Passing null keeps the context set earlier through setContext.
		mContext = context != null ? context : mContext;

        // Without any context no view is built and the method returns null.
        if (mPreview == null) {
            if (mContext != null) {
            	mPreview = new RemoteVideoProducerPreview(this, mContext);
            }
        }

        // Each call shows the existing view again, re-sizes it from layout and raises it.
        if (mPreview != null) {
            mPreview.setVisibility(View.VISIBLE);
            mPreview.getHolder().setSizeFromLayout();
            mPreview.bringToFront();
        }
        return mPreview;
	}

}
