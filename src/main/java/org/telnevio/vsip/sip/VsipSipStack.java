/*
 * Holds a protocol-stack state, NONE at first, that callers read and overwrite through the getter
 * and setter; start and stop return false without changing it.
 */
package org.telnevio.vsip.sip;

import org.telnevio.vsip.VsipCallback;

public class VsipSipStack {
	private String mCompId;
	public enum STACK_STATE {
		NONE,STARTING, STARTED, STOPPING,STOPPED;
	};
	private STACK_STATE mState = STACK_STATE.NONE;//协议栈的状态
	public VsipSipStack(VsipCallback callback) {
	}
	public STACK_STATE getState() {
		return mState;
	}
	public void setState(STACK_STATE state) {
		mState = state;
	}
	public boolean start()
	{
		return false;
	}
	public boolean stop()
	{
		return false;
	}
}
