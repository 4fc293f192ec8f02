/*
 * Status kinds for sending or receiving a MESSAGE or an INFO.
 */
package org.telnevio.vsip.events;

public enum VsipMessageStatusEventType {
	MESSAGE_SEND,MESSAGE_RECEIVE,INFO_SEND,INFO_RECEIVE;
}
