/*
 * Runnable whose run calls VsipEngine.set_video_protection with no arguments and does not pass on
 * the stored service.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.VsipEngine;

class VsipConfigurationServiceClosure3 implements Runnable {

	final VsipConfigurationService service;
	
	VsipConfigurationServiceClosure3(VsipConfigurationService s) {
		service = s;
	}
	
	@Override
	public void run() {
		VsipEngine.set_video_protection();
	}
}
