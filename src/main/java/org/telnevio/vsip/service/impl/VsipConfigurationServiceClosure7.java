package org.telnevio.vsip.service.impl;

import java.util.Comparator;

import org.telnevio.vsip.model.Code;

/**
 * Compares Code objects only by name.
 */
class VsipConfigurationServiceClosure7 implements Comparator<Code> {

	final VsipConfigurationService service;

	VsipConfigurationServiceClosure7(VsipConfigurationService s) {
		service = s;
	}
	
	@Override
	public int compare(Code c1, Code c2) {
		// The result is 0 only for equal names, and name must be non-null on both codes.
		return c1.name.compareTo(c2.name);
	}
}
