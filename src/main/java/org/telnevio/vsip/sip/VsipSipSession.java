/*
 * Base of SIP sessions, holding the party URIs, the session id and a connection state that
 * subclasses move through.
 */
package org.telnevio.vsip.sip;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.service.impl.VsipConfigurationService;

/**
 * Base of all SIP sessions: the two parties and its connection state.
 */
public abstract class VsipSipSession {

	public enum ConnectionState {
		NONE, CONNECTING, CONNECTED, TERMINATING, TERMINATED
	}

	/**
	 * Evaluated on every construction, so VsipEngine.getInstance must be usable before any session
	 * is built.
	 */
	protected final VsipConfigurationService mConfigService = VsipEngine.getInstance().getConfigurationService();
	/**
	 * There is no setter here, so it stays -1 until other code assigns it.
	 */
	protected int mId = -1;
	protected String mRemotePartyUri;
	protected String mLocalPartyUri;
	protected ConnectionState mConnectionState = ConnectionState.NONE;

	protected VsipSipSession() {
	}

	/**
	 * The stack argument is not kept.
	 */
	protected VsipSipSession(VsipSipStack sipStack) {
	}

	public int getId() {
		return mId;
	}

	public String getRemotePartyUri() {
		return mRemotePartyUri;
	}

	public void setRemotePartyUri(String uri) {
		mRemotePartyUri = uri;
	}

	/**
	 * The destination of an outgoing request is the remote party.
	 */
	public boolean setToUri(String uri) {
		mRemotePartyUri = uri;
		return true;
	}

	public void setConnectionState(ConnectionState state) {
		mConnectionState = state;
	}

	public boolean isConnected() {
		// Only CONNECTED counts; CONNECTING and TERMINATING give false.
		return mConnectionState == ConnectionState.CONNECTED;
	}
}
