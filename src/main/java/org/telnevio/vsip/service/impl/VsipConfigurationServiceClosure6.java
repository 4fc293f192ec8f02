/*
 * Runnable that sets the Log level to the value captured at construction.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.util.Log;

class VsipConfigurationServiceClosure6 implements Runnable {
	
	final VsipConfigurationService service;

	/**
	 * Passed unchecked to Log.setLogLevel, so its accepted range is whatever Log allows.
	 */
	final int level;
	
	VsipConfigurationServiceClosure6(VsipConfigurationService s, int level) {
		service = s;
		this.level = level;
	}

	@Override
	public void run() {
		Log.setLogLevel(level);
	}
}
