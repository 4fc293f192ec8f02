package org.telnevio.vsip.service;

/**
 * Super interface for all services.
 *
 */
public interface IVsipBaseService {
	/**
	 * Every service is started and stopped through this pair; the boolean reports success.
	 */
	public boolean start();
	public boolean stop();
}
