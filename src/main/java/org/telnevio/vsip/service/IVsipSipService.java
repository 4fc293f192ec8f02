package org.telnevio.vsip.service;

import org.telnevio.vsip.sip.VsipSipStack;

/**
 * IVsipSipService extends from IVsipBaseService, and
 * provide interfaces to retrieve VsipSipStack.
 *
 */
public interface IVsipSipService extends IVsipBaseService {
	
	/**
	 * Gives callers access to the underlying SIP stack.
	 */
	public VsipSipStack getSipStack();
	
}
