/*
 * Abstract base that the vsip services extend to implement IVsipBaseService.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.service.IVsipBaseService;

public abstract class VsipBaseService implements IVsipBaseService {

	public VsipBaseService() {
	}

	
}
