/*
 * Group contact with a GrantIdentity detail and a label; group lives in its own field, so getGroup
 * and setGroup, even through a ContactBase reference, never touch the base class field.
 */
package com.sn.vhome.packet;

import com.sn.vhome.xml.GrantIdentity;

public class GroupContact extends ContactBase {
	private GrantIdentity detail = null;
	private String label = null;
	private String group = null;

	public GroupContact() {
	}

	/**
	 * jid and name go to ContactBase through its setters because its fields are private.
	 */
	public GroupContact(String jid, String name, GrantIdentity detail,
			String label, String group) {
		super.setJid(jid);
		super.setName(name);
		this.detail = detail;
		this.label = label;
		this.group = group;
	}

	@Override
	public String getGroup() {
		return group;
	}

	@Override
	public void setGroup(String group) {
		this.group = group;
	}

	public GrantIdentity getDetail() {
		return detail;
	}

	public String getLabel() {
		return label;
	}
}
