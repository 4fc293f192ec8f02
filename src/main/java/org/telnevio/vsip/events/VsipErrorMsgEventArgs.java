/*
 * Holds an error event: its type, a numeric error, an optional text and the id of the session it
 * concerns. getSession resolves that id through VsipAVSession at call time and does not store a
 * session.
 */
package org.telnevio.vsip.events;

import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.sip.VsipInviteSession;

public class VsipErrorMsgEventArgs {
	/**
	 * Stays -2 when the two-argument constructor is used; only the three- and four-argument
	 * constructors set it.
	 */
	private int sessionId = -2;
	private VsipErrorMsgEventTypes vsipErrorMsgEventTypes;
	private int ErrorNum;
	/**
	 * Null unless the four-argument constructor supplied it.
	 */
	private String ErrorText;
	public VsipErrorMsgEventArgs(VsipErrorMsgEventTypes vsipErrorMsgEventTypes,int ErrorNum) {
		this.vsipErrorMsgEventTypes = vsipErrorMsgEventTypes;
		this.ErrorNum = ErrorNum;
	}
	
	public VsipErrorMsgEventArgs(VsipErrorMsgEventTypes vsipErrorMsgEventTypes, int ErrorNum,int sessionId) {
		this.vsipErrorMsgEventTypes = vsipErrorMsgEventTypes;
		this.ErrorNum = ErrorNum;
		this.sessionId = sessionId;
	}
	
	public VsipErrorMsgEventArgs(VsipErrorMsgEventTypes vsipErrorMsgEventTypes, int ErrorNum, int sessionId,
			String ErrorText) {
		super();
		this.vsipErrorMsgEventTypes = vsipErrorMsgEventTypes;
		this.ErrorNum = ErrorNum;
		this.sessionId = sessionId;
		this.ErrorText = ErrorText;
	}


	/**
	 * Returns the numeric error code, not a message; getErrorText gives the text.
	 */
	public int getErrorMsg() {
		return ErrorNum;
	}

	public String getErrorText() {
		return ErrorText;
	}
	

	public VsipErrorMsgEventTypes getEventType(){
		return vsipErrorMsgEventTypes;
	}
	
	public VsipInviteSession getSession() {
		// Looks the session up on each call, so the result follows VsipAVSession's current state
		// for this id.
		return VsipAVSession.getSession(sessionId);
	}
	
	public int getSessionId(){
		return sessionId;
	}
	
	@Override
	public String toString() {
		return "VsipErrorMsgEventArgs [sessionId=" + sessionId + ", ErrorNum="
				+ ErrorNum + ", vsipErrorMsgEventTypes=" + vsipErrorMsgEventTypes+", ErrorText="+ErrorText+"]";
	}

	

}
