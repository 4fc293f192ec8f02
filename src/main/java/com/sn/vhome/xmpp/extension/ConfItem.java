package com.sn.vhome.xmpp.extension;

/**
 * One configuration entry with a jid, a group and a display name.
 */
public class ConfItem {
	private String jid;
	private String group;
	private String name;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
