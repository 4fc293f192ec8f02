/*
 * Account event kinds; LOAD_SIPACCOUNTS is the only one.
 */
package org.telnevio.vsip.events;

public enum VsipAccountEventTypes {
	LOAD_SIPACCOUNTS;
}
