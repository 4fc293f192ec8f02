/*
 * c returns the same fixed string every time; the class keeps no state.
 */
package com.sn.vhome.connection.iq.gateway;

/**
 * Set request that asks a gateway to reboot: an empty _gwReboot element in nq:m-p.
 */
public class RebootIq extends org.jivesoftware.smack.c.d {

	@Override
	public String c() {
		return "<q xmlns=\"nq:m-p\"><_gwReboot/></q>";
	}
}
