/*
 * Runnable that calls vapi.vsip_cn_enable with 1 when isOpen is true and with 0 otherwise.
 */
package org.telnevio.vsip.service.impl;

import org.taltevik.vsua.vapi;

class VsipConfigurationServiceClosure2 implements Runnable {

	final VsipConfigurationService service;
	
	final boolean isOpen;
	
	VsipConfigurationServiceClosure2(VsipConfigurationService s, boolean isOpen) {
		this.service = s;
		this.isOpen = isOpen;
	}
	
	@Override
	public void run() {
		vapi.vsip_cn_enable(isOpen ? 1 : 0);
	}

}
