package org.telnevio.vsip.sip;

/**
 * A session carrying MSRP messages and files.
 */
public class VsipMsrpSession extends VsipSipSession {
}
