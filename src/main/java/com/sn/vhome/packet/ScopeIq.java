/*
 * Extension under ne:m-p holding a scope and an owner fixed at construction; the fields have
 * package access, so code in this package can also read them directly.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class ScopeIq implements PacketExtension {
	String scope = null;
	String owner = null;

	public ScopeIq(String scope, String owner) {
		this.scope = scope;
		this.owner = owner;
	}

	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:m-p";
	}

	@Override
	public String toXML() {
		return null;
	}

	public String getScope() {
		return scope;
	}

	public String getOwner() {
		return owner;
	}
}
