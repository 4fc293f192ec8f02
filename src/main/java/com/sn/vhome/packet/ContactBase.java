/*
 * Mutable jid, name and group holder shared by the contact types; GroupContact overrides the group
 * accessors with its own field.
 */
package com.sn.vhome.packet;

public abstract class ContactBase {
	private String jid;
	private String name;
	private String group;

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
