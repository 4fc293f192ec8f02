/*
 * Writes a resolution string captured at construction onto a VideoCode.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.VideoCode;

class VsipConfigurationServiceClosure12 implements ICodeUpdate<VideoCode> {

	final VsipConfigurationService service;
	
	final String resolution;
	
	VsipConfigurationServiceClosure12(VsipConfigurationService s, String resolution) {
		service = s;
		this.resolution = resolution;
	}
	
	@Override
	public boolean updateCode(VideoCode c) {
		c.resolution = resolution;
		return true;
	}
}
