/*
 * Sets only the ptime of an AudioCode to the value fixed at construction and leaves its other
 * fields untouched.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.AudioCode;

class VsipConfigurationServiceClosure11 implements ICodeUpdate<AudioCode> {

	final VsipConfigurationService service;
	
	final int ptime;
	
	VsipConfigurationServiceClosure11(VsipConfigurationService s, int p) {
		service = s;
		ptime = p;
	}
	
	@Override
	public boolean updateCode(AudioCode c) {
		c.ptime = ptime;
		return true;
	}
}
