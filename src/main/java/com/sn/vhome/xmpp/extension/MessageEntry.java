package com.sn.vhome.xmpp.extension;

/**
 * One group member entry holding only a jid.
 */
public class MessageEntry {
	private String jid;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

}
