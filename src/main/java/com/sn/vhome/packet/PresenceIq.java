/*
 * Identity extension whose presence code is turned into an OnlineState in the constructor.
 */
package com.sn.vhome.packet;

import com.sn.vhome.gateway.OnlineState;

public class PresenceIq extends IdentityIq {
	private OnlineState presence = null;

	public PresenceIq(String identity, String presence) {
		super(identity);
		setPresence(presence);
	}

	/**
	 * "0" gives offline and "1" online; other numbers, non-numeric text and null all leave
	 * presence at its current value, which starts as null.
	 */
	public void setPresence(String presence) {
		try {
			int presenceVal = Integer.valueOf(presence);
			switch (presenceVal) {
			case 0:
				this.presence = OnlineState.offline;
				break;
			case 1:
				this.presence = OnlineState.online;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public OnlineState getPresence() {
		return presence;
	}
}
