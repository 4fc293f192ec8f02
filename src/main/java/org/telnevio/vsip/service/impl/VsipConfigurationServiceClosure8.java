/*
 * Enables or disables a Code through its priority, where a priority above zero counts as enabled.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.Code;

class VsipConfigurationServiceClosure8 implements ICodeUpdate {

	final VsipConfigurationService service;

	final boolean enable;

	VsipConfigurationServiceClosure8(VsipConfigurationService s, boolean b) {
		service = s;
		enable = b;
	}

	@Override
	public boolean updateCode(Code c) {
		// Priority 0 with enable true becomes 1 and returns true, while priority 5 with enable
		// true stays 5 and returns false.
		boolean result = ((c.priority > 0) != enable);
		if (result) {
			c.priority = enable ? 1 : 0;
		}
		return result;
	}
}
