/*
 * Error event kinds: outgoing call, make-call, incoming-call and camera errors.
 */
package org.telnevio.vsip.events;

public enum VsipErrorMsgEventTypes {
	OUTCALL_ERROR,MAKECALL_ERROR,INCOMINGCALL_ERROR,CAMERA
}
