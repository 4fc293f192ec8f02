/*
 * Base of INVITE-based call sessions: it tracks the invite state, the media type, both hold flags
 * and whether a media change is pending, and leaves the history entry to subclasses.
 */
package org.telnevio.vsip.sip;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.model.VsipHistoryLog;

/**
 * A session made by an INVITE: its media, its invite state and who holds it.
 */
public abstract class VsipInviteSession extends VsipSipSession {
	/**
	 * Starts as none, so isVideo is false until setMediaType(video).
	 */
	protected VsipMediaType mMediaType = VsipMediaType.none;
	protected VsipInviteState mState = VsipInviteState.NONE;
	/** true when the session came in as an incoming call */
	protected boolean mEventIncoming;
	protected boolean mLocalHold;
	protected boolean mRemoteHold;
	private boolean mToggleMediaState;

	protected VsipInviteSession() {
	}

	protected VsipInviteSession(VsipSipStack sipStack) {
		super(sipStack);
	}

	protected abstract VsipHistoryLog getHistoryLog();

	public VsipInviteState getState() {
		return mState;
	}

	public void setState(VsipInviteState state) {
		mState = state;
		// setState never clears mEventIncoming, so it still reads true after the call moves on to
		// CONNECTED or TERMINATED.
		if (state == VsipInviteState.INCOMING) {
			mEventIncoming = true;
		}
	}

	/**
	 * Active from the first request until it ends.
	 */
	public boolean isActive() {
		// Every other state counts as active, WAIT included.
		return mState != VsipInviteState.NONE && mState != VsipInviteState.TERMINATED;
	}

	public VsipMediaType getMediaType() {
		return mMediaType;
	}

	public void setMediaType(VsipMediaType mediaType) {
		mMediaType = mediaType;
	}

	public boolean isVideo() {
		// Audio and none both give false.
		return mMediaType == VsipMediaType.video;
	}

	public boolean isLocalHeld() {
		return mLocalHold;
	}

	/**
	 * The two hold flags are independent, so both can be true at once.
	 */
	public void setLocalHold(boolean localHold) {
		mLocalHold = localHold;
	}

	public boolean isRemoteHeld() {
		return mRemoteHold;
	}

	public void setRemoteHold(boolean remoteHold) {
		mRemoteHold = remoteHold;
	}

	/**
	 * True while a hold, resume or media change asked of the stack has not been answered yet.
	 */
	public boolean getToggleMediaState() {
		return mToggleMediaState;
	}

	public void setToggleMediaState(boolean toggleMediaState) {
		mToggleMediaState = toggleMediaState;
	}
}
