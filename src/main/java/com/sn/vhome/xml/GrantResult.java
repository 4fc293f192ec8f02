/*
 * Outcomes that GrantStanza writes as res "1", "0" and "2" respectively.
 */
package com.sn.vhome.xml;

public enum GrantResult {
	allow,
	notAllow,
	running
}
