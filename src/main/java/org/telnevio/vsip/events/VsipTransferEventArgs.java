/*
 * Reports a call transfer on an invite session: the transfer kind and its progress state are fixed
 * in the constructor and read back through getters.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipInviteSession;

public class VsipTransferEventArgs {
	private VsipInviteSession inviteSession;

	private VsipTransferEventTypes eventTypes;

	private VsipTransferEventState eventState;

	/**
	 * Not set by the constructor, so transferedUri() returns null on a freshly built instance.
	 */
	private String transferedUri;

	public VsipTransferEventArgs(VsipInviteSession inviteSession,
			VsipTransferEventTypes eventTypes, VsipTransferEventState eventState) {
		this.eventTypes = eventTypes;
		this.eventState = eventState;
		this.inviteSession = inviteSession;
	}

	public VsipTransferEventState getEventState() {
		return eventState;
	}

	public VsipTransferEventTypes getEventType() {
		return eventTypes;
	}

	public VsipInviteSession getSession() {
		return inviteSession;
	}

	public String transferedUri() {
		return transferedUri;
	}
}
