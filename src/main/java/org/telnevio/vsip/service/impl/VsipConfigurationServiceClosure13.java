/*
 * Sets bitRate on any Code to the value captured at construction.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.Code;

class VsipConfigurationServiceClosure13 implements ICodeUpdate {

	final VsipConfigurationService service;
	
	final int bitrate;
	
	VsipConfigurationServiceClosure13(VsipConfigurationService s, int b) {
		service = s;
		bitrate = b;
	}
	
	@Override
	public boolean updateCode(Code c) {
		c.bitRate = bitrate;
		return true;
	}
}
