/*
 * Extension holding an identity string under the ne:m-s namespace; PresenceIq and ProfileIq extend
 * it with parsed presence and profile fields.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class IdentityIq implements PacketExtension {
	private String identity = null;

	public IdentityIq(String identity) {
		this.identity = identity;
	}

	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:m-s";
	}

	@Override
	public String toXML() {
		return null;
	}

	public String getIdentity() {
		return identity;
	}
}
