/*
 * Kinds of network change reported: connection gained, connection lost, or address changed.
 */
package org.telnevio.vsip.events;

public enum VsipNetworkEventTypes {
	CONNECTED, DISCONNECTED, IP_CHANGED
}
