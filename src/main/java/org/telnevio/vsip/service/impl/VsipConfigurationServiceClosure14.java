/*
 * Runnable whose run calls VsipEngine.set_video_pt with no arguments and does not pass on the held
 * service.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.VsipEngine;

class VsipConfigurationServiceClosure14 implements Runnable {

	final VsipConfigurationService service;
	
	VsipConfigurationServiceClosure14(VsipConfigurationService s) {
		service = s;
	}
	
	@Override
	public void run() {
		VsipEngine.set_video_pt();
	}
}
