package org.telnevio.vsip.sip;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.service.impl.VsipConfigurationService;

/**
 * Base of all SIP sessions: the stack it runs on, the two parties and its connection state.
 */
public abstract class VsipSipSession {

	public enum ConnectionState {
		NONE, CONNECTING, CONNECTED, TERMINATING, TERMINATED
	}

	protected final VsipConfigurationService mConfigService = VsipEngine.getInstance().getConfigurationService();
	protected VsipSipStack mSipStack;
	protected int mId = -1;
	protected String mRemotePartyUri;
	protected String mLocalPartyUri;
	protected ConnectionState mConnectionState = ConnectionState.NONE;

	protected VsipSipSession() {
	}

	protected VsipSipSession(VsipSipStack sipStack) {
		mSipStack = sipStack;
	}

	public int getId() {
		return mId;
	}

	public VsipSipStack getStack() {
		return mSipStack;
	}

	public String getRemotePartyUri() {
		return mRemotePartyUri;
	}

	public void setRemotePartyUri(String uri) {
		mRemotePartyUri = uri;
	}

	public String getLocalPartyUri() {
		return mLocalPartyUri;
	}

	public void setLocalPartyUri(String uri) {
		mLocalPartyUri = uri;
	}

	/**
	 * The destination of an outgoing request is the remote party.
	 */
	public boolean setToUri(String uri) {
		mRemotePartyUri = uri;
		return true;
	}

	public ConnectionState getConnectionState() {
		return mConnectionState;
	}

	public void setConnectionState(ConnectionState state) {
		mConnectionState = state;
	}

	public boolean isConnected() {
		return mConnectionState == ConnectionState.CONNECTED;
	}
}
