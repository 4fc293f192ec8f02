/*
 * Pairs a phone event kind with an optional integer state; both are set only in the constructors
 * and read through getters.
 */
package org.telnevio.vsip.events;

public class VsipPhoneEventArgs {

	private VsipPhoneEventTypes VsipPhoneEventTypes;

	/**
	 * Stays -1 when the one-argument constructor is used, marking that no state was supplied.
	 */
	private int state = -1;

	public VsipPhoneEventArgs(VsipPhoneEventTypes VsipPhoneEventTypes) {
		this.VsipPhoneEventTypes = VsipPhoneEventTypes;
	}

	public VsipPhoneEventArgs(VsipPhoneEventTypes VsipPhoneEventTypes, int state) {
		this.VsipPhoneEventTypes = VsipPhoneEventTypes;
		this.state = state;
	}

	public VsipPhoneEventTypes getEventType() {
		return VsipPhoneEventTypes;
	}

	public int getState() {
		return state;
	}

	@Override
	public String toString() {
		return "VsipPhoneEventArgs [VsipPhoneEventTypes="
				+ VsipPhoneEventTypes + ", state=" + state + "]";
	}

}
