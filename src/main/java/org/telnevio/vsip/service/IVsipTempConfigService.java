package org.telnevio.vsip.service;

/**
 * Empty interface that does not extend IVsipBaseService, so it has no start or stop.
 */
public interface IVsipTempConfigService {
	
}
