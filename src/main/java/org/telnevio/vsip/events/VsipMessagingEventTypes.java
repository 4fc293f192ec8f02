/*
 * Messaging event kinds: incoming, outgoing, success, unlock, failure, INFO and MESSAGE.
 */
package org.telnevio.vsip.events;

public enum VsipMessagingEventTypes {
	INCOMING,OUTGOING,SUCCESS,UNLOCK,FAILURE,INFO,MESSAGE;
}
