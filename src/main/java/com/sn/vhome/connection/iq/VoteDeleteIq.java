/*
 * c hands "delete" and the holder's value to VoteClose.vidQuery; with no holder set the vid is
 * null and the q goes out empty.
 */
package com.sn.vhome.connection.iq;

import com.sn.vhome.iq.IdHolder;
import com.sn.vhome.iq.VoteClose;

import org.jivesoftware.smack.c.d;

/**
 * Request to delete one vote under the "nq:vote" namespace.
 */
public class VoteDeleteIq extends d {

	private IdHolder idHolder;

	public void setIdHolder(IdHolder idHolder) {
		this.idHolder = idHolder;
	}

	@Override
	public String c() {
		return VoteClose.vidQuery("delete", idHolder != null ? idHolder.getValue() : null);
	}
}
