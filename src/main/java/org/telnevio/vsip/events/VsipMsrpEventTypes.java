package org.telnevio.vsip.events;

/**
 * Delivered in VsipMsrpEventArgs.getEventType to tell MSRP callbacks apart.
 */
public enum VsipMsrpEventTypes {
	CONNECTED,		//when tls socket connected.
	SUCCESS,		//when sent message success.
	DATA,			//when receive message success.
	ERROR,	 		//when session receive message failed.
	DISCONNECTED;	//when session close.
}
