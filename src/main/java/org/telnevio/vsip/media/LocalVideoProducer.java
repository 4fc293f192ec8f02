package org.telnevio.vsip.media;

import android.content.Context;
import android.view.View;

import java.nio.ByteBuffer;

/**
 * Holds the local preview view for one session. The preview is created lazily and reused, so
 * repeated startPreview calls return the same view.
 */
public class LocalVideoProducer {

	private static final String TAG = LocalVideoProducer.class
			.getCanonicalName();

	/**
	 * Defaults of 176x144 at 15 frames per second.
	 */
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

	private LocalVideoProducerPreview mPreview;

	private Context mContext;

	 public LocalVideoProducer( int sessionId )
	 {
	SessionID = sessionId;
	
	 }

	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Starts the video preview producer with the stored context.
	 * 
	 * @return Video preview control
	 */
	public final View startPreview() {
		return startPreview(null);
	}

	/**
	 * Starts the video preview producer.
	 * 
	 * @param context
	 *            Preview context.
	 * @return Video preview control
	 */
	public final View startPreview(Context context) {
		// A null argument keeps the stored context, so setContext followed by startPreview()
		// works.
		mContext = context != null ? context : mContext;

        // Without any context no preview is created and null is returned.
        if (mPreview == null) {
            if (mContext != null) {
            	mPreview = new LocalVideoProducerPreview(this, mContext);
            }
        }

        // Each call makes the view visible again, sizes it from the layout and raises it above its
        // siblings.
        if (mPreview != null) {
            mPreview.setVisibility(View.VISIBLE);
            mPreview.getHolder().setSizeFromLayout();
            mPreview.bringToFront();
        }
        return mPreview;
	}

}
