/*
 * Holds the handed-over view and a flag, with no synchronization of its own.
 */
package org.telnevio.vsip.media;

import android.view.SurfaceView;

/**
 * Hands a view made on the UI thread back to the thread waiting for it.
 */
class ViewLock {
	SurfaceView view;
	/** false once the view is there, so a waiter that comes late does not wait */
	boolean isNeedWait = true;
}
