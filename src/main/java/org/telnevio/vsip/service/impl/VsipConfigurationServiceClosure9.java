/*
 * Sets both bitRate and resolution of a VideoCode from values captured at construction.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.VideoCode;

class VsipConfigurationServiceClosure9 implements ICodeUpdate<VideoCode> {

	final VsipConfigurationService service;
	
	final int bitrate;
	
	final String framesize;
	
	VsipConfigurationServiceClosure9(VsipConfigurationService s, int i, String r) {
		this.service = s;
		bitrate = i;
		framesize = r;
	}
	
	@Override
	public boolean updateCode(VideoCode c) {
		c.bitRate = bitrate;
		c.resolution = framesize;
		return true;
	}
}
