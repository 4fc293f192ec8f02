/*
 * Copies six audio settings captured at construction onto an AudioCode in one step, overwriting
 * bitRate, ptime, pt, channel, avbps and maxbps.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.AudioCode;

class VsipConfigurationServiceClosure10 implements ICodeUpdate<AudioCode> {

	final VsipConfigurationService service;
	
	final int bitRate;
	
	final int ptime;
	
	final int pt;
	
	final int channel;
	
	final int avbps;
	
	final int maxbps;
	
	VsipConfigurationServiceClosure10(VsipConfigurationService s, int bitRate, int ptime, int pt, int channel, int avbps, int maxbps) {
		service = s;
		this.bitRate = bitRate;
		this.ptime = ptime;
		this.pt = pt;
		this.channel = channel;
		this.avbps = avbps;
		this.maxbps = maxbps;
	}
	
	
	@Override
	public boolean updateCode(AudioCode c) {
		c.bitRate = bitRate;
		c.ptime = ptime;
		c.pt = pt;
		c.channel = channel;
		c.avbps = avbps;
		c.maxbps = maxbps;
		return true;
	}
}
