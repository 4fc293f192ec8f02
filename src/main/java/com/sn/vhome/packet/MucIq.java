/*
 * Extension under ne:mucx holding one contact set after construction, which may be any ContactBase
 * subtype such as ContactItem, ContactRecord or GroupContact.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class MucIq implements PacketExtension {
	private ContactBase item = null;

	@Override
	public String getElementName() {
		return "e";
	}
	
	
	public void setItem(ContactBase item) {
		this.item = item;
	}

	public ContactBase getItem() {
		return this.item;
	}
	
	@Override
	public String getNamespace() {
		return "ne:mucx";
	}

	@Override
	public String toXML() {
		return null;
	}
}
