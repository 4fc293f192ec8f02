package org.telnevio.vsip.sip;

/**
 * A session carrying instant messages.
 */
public class VsipMessagingSession extends VsipSipSession {
}
