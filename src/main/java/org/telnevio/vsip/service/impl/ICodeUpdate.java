/*
 * Callback that writes new settings onto a Code and returns a boolean result.
 */
package org.telnevio.vsip.service.impl;

import org.telnevio.vsip.model.Code;

/**
 * Update Code Object.
 * 
 */
interface ICodeUpdate<E extends Code> {
	boolean updateCode(E c);
}
