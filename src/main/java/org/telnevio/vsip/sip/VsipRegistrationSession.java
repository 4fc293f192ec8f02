/*
 * Tracks one account's registration and keeps a process-wide map from engine account id to its
 * session.
 */
package org.telnevio.vsip.sip;

import java.util.HashMap;

import org.telnevio.vsip.model.Account;

/**
 * The registration of one account, found by the account's engine id.
 */
public class VsipRegistrationSession extends VsipSipSession {
	private static final HashMap<Integer, VsipRegistrationSession> sSessions = new HashMap<Integer, VsipRegistrationSession>();

	private boolean mRegisterd;

	public static VsipRegistrationSession getSession(int accId) {
		synchronized (sSessions) {
			return sSessions.get(accId);
		}
	}

	public void addRegSession(int accId) {
		synchronized (sSessions) {
			// A later session for the same id replaces the earlier one; getSession gives null for
			// an id that was never added.
			sSessions.put(accId, this);
		}
	}

	/**
	 * Follows the registration the stack starts for an account just added.
	 */
	public void register(Account account) {
		if (account == null) {
			return;
		}
		// Keyed by account.id, which is -1 until the engine has assigned one.
		addRegSession(account.id);
		setConnectionState(ConnectionState.CONNECTING);
	}

	public boolean getRegisterd() {
		return mRegisterd;
	}

	public void setRegisterd(boolean registerd) {
		mRegisterd = registerd;
	}
}
