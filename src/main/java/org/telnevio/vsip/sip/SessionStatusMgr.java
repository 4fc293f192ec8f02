/*
 * Remembers, per session id, the latest invite event reported for it.
 */
package org.telnevio.vsip.sip;

import java.util.HashMap;

import org.telnevio.vsip.events.VsipInviteEventArgs;
import org.telnevio.vsip.util.Log;

/**
 * Keeps the last status event of each call session.
 */
public class SessionStatusMgr {
	private static final String TAG = SessionStatusMgr.class.getCanonicalName();
	private static SessionStatusMgr sInstance;

	private final HashMap<Integer, VsipInviteEventArgs> mLastStatus = new HashMap<Integer, VsipInviteEventArgs>();

	/**
	 * Lazy singleton whose creation is synchronized on the class.
	 */
	public static synchronized SessionStatusMgr getInstance() {
		if (sInstance == null) {
			sInstance = new SessionStatusMgr();
		}
		return sInstance;
	}

	public synchronized void onStatusChange(VsipInviteEventArgs args) {
		Log.d(TAG, "onStatusChange: session=" + args.getSessionId() + ";event=" + args.getEventType());
		// put replaces the earlier event of the same session, so only the newest is kept;
		// synchronized guards the HashMap, which is not thread-safe on its own.
		mLastStatus.put(args.getSessionId(), args);
	}
}
