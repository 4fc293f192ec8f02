/*
 * Runnable that passes an int fixed at construction to vapi.vsip_media_feedback_set_tmmbr.
 */
package org.telnevio.vsip.service.impl;

import org.taltevik.vsua.vapi;

class VsipConfigurationServiceClosure4 implements Runnable {

	final VsipConfigurationService service;
	
	/**
	 * Forwarded as given, with no mapping or range check here.
	 */
	final int enable;
	
	VsipConfigurationServiceClosure4(VsipConfigurationService s, int i) {
		service = s;
		enable = i;
	}
	
	@Override
	public void run() {
		vapi.vsip_media_feedback_set_tmmbr(enable);
	}
}
