/*
 * Immutable record of a network change: the network type number, the Android connection state and
 * the event kind are fixed in the constructor and read back through getters or a one-line
 * toString.
 */
package org.telnevio.vsip.events;

import android.net.NetworkInfo.State;

public class VsipNetworkEventArgs {

	private int mNetType;

	private State mState;

	private VsipNetworkEventTypes mEventTypes;

	public VsipNetworkEventArgs(int netType, State state,
			VsipNetworkEventTypes eventTypes) {
		mNetType = netType;
		mState = state;
		mEventTypes = eventTypes;
	}

	public VsipNetworkEventTypes getEventType() {
		return mEventTypes;
	}

	public int getNetType() {
		return mNetType;
	}

	public State getState() {
		return mState;
	}

	@Override
	public String toString() {
		return "VsipNetworkEventArgs [mNetType=" + mNetType + ", mState="
				+ mState + ", mEventTypes=" + mEventTypes + "]";
	}
}
