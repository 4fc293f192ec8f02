/*
 * Runnable that passes an int fixed at construction to vapi.vsip_media_feedback_set_fir.
 */
package org.telnevio.vsip.service.impl;

import org.taltevik.vsua.vapi;

class VsipConfigurationServiceClosure5 implements Runnable {

	final VsipConfigurationService service;
	
	/**
	 * Forwarded exactly as given each time run is called.
	 */
	final int value;
	
	VsipConfigurationServiceClosure5(VsipConfigurationService s, int i) {
		service = s;
		value = i;
	}
	
	@Override
	public void run() {
		vapi.vsip_media_feedback_set_fir(value);
	}

}
