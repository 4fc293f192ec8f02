/*
 * Identity kinds that GrantStanza writes as iden "1" and "2".
 */
package com.sn.vhome.xml;

public enum GrantIdentity {
	rooter,
	device
}
