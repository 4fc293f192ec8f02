/*
 * c always returns the same empty q; the ticket field never enters that output, and setTicket and
 * getTicket just store and return it.
 */
package com.sn.vhome.iq;

import org.jivesoftware.smack.c.d;

/**
 * Request for a ticket under "nq:ticket"; the reply carries it in &lt;ticket&gt;.
 */
public class Ticket extends d {

	private String ticket;

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getTicket() {
		return ticket;
	}

	@Override
	public String c() {
		return "<q xmlns=\"nq:ticket\"/>";
	}
}
