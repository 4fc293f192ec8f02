/*
 * Carries a media control event: its type, an optional session id, an optional SurfaceView and one
 * integer argument. Each constructor sets a different subset; an unset session id or arg0 stays
 * -1, and an unset view stays null.
 */
package org.telnevio.vsip.events;

import android.view.SurfaceView;

public class VsipMediaControlEventArgs {
	/**
	 * Remains -1 unless the three-argument constructor sets it.
	 */
	private int sessionId = -1;
	private VsipMediaControlEventTypes myEventTypes;
	private SurfaceView myView = null;

	/**
	 * Only the constructor taking an int sets this; all others leave -1.
	 */
	private int arg0 = -1;

	
	public VsipMediaControlEventArgs(int sessionId,
			VsipMediaControlEventTypes controlEventTypes,
			final SurfaceView view) {
		super();
		this.sessionId = sessionId;
		this.myEventTypes = controlEventTypes;
		this.myView = view;
	}
	
	public VsipMediaControlEventArgs(
			VsipMediaControlEventTypes controlEventTypes) {
		super();
		this.myEventTypes = controlEventTypes;
	}
	
	public VsipMediaControlEventArgs(
			VsipMediaControlEventTypes controlEventTypes,int arg0) {
		super();
		this.myEventTypes = controlEventTypes;
		this.arg0 = arg0;
	}

	/**
	 * Session id stays -1 here, unlike in the three-argument form.
	 */
	public VsipMediaControlEventArgs(
			VsipMediaControlEventTypes controlEventTypes,final SurfaceView view) {
		super();
		this.myEventTypes = controlEventTypes;
		this.myView = view;
	}

	public int getArg0(){
		return arg0;
	}
	
	public VsipMediaControlEventTypes getEventType() {
		return myEventTypes;
	}

	public int getSessionId() {
		return this.sessionId;
	}

	public SurfaceView getSurfaceView() {
		return this.myView;
	}

	@Override
	public String toString() {
		return "VsipMediaControlEventArgs [sessionId=" + sessionId
				+",arg0="+arg0 +", myEventTypes=" + myEventTypes
				+ ", myView=" + myView + "]";
	}

}
