/*
 * Supplies a lazily built preview surface for a media session identified by the ID given at
 * construction. The context comes from setContext or startPreview. startPreview creates the
 * preview view once a context exists, then on each call where the view exists, shows it, sizes it
 * from layout and raises it above its siblings.
 */
package org.telnevio.vsip.media;

import android.content.Context;
import android.view.View;

import java.nio.ByteBuffer;

public class MutltiMediaProducer {

	private static final String TAG = MutltiMediaProducer.class
			.getCanonicalName();

	private static final int DEFAULT_VIDEO_HEIGHT = 144;
	private static final int DEFAULT_VIDEO_WIDTH = 176;
	private static final int DEFAULT_VIDEO_FPS = 15;

	private final static int CALLABACK_BUFFERS_COUNT = 3;

	private int 		SessionID = 0;

	/* ----------------- video capture --------------- */
	private ByteBuffer mVideoFrame;
	/* the camera size */
	private int mWidth;
	private int mHeight;
	/* the real frame size */
	private int mFrameWidth;
	private int mFrameHeight;
	// frames per second
	private int mFps;

	private MutltiMediaProducerPreview mPreview;

	private Context mContext;

	 protected MutltiMediaProducer( int sessionId )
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
		// A null argument keeps the stored context; a non-null one replaces it for later calls.
		mContext = context != null ? context : mContext;

        // Built at most once; with no context yet this is skipped and null is returned.
        if (mPreview == null) {
            if (mContext != null) {
            	mPreview = new MutltiMediaProducerPreview(this, mContext);
            }
        }

        if (mPreview != null) {
            mPreview.setVisibility(View.VISIBLE);
            mPreview.getHolder().setSizeFromLayout();
            mPreview.bringToFront();
        }
        return mPreview;
	}

}
