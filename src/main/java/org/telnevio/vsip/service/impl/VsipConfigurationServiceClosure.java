/*
 * Runnable that, when run, passes the port fixed at construction to vapi.vsip_set_rtp_port.
 */
package org.telnevio.vsip.service.impl;

import org.taltevik.vsua.vapi;

class VsipConfigurationServiceClosure implements Runnable {

	final VsipConfigurationService service;
	
	/**
	 * Forwarded unchanged on every run, with no range check here.
	 */
	final int port;
	
	VsipConfigurationServiceClosure(VsipConfigurationService s, int p) {
		service = s;
		port = p;
	}

	@Override
	public void run() {
		vapi.vsip_set_rtp_port(port);
	}
}
