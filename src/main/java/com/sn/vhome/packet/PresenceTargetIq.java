/*
 * Extension under ne:m-p holding a target and a source fixed at construction; the fields have
 * package access, so code in this package can also read them directly.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class PresenceTargetIq implements PacketExtension {
	String target = null;
	String source = null;

	public PresenceTargetIq(String target, String source) {
		this.target = target;
		this.source = source;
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

	public String getTarget() {
		return target;
	}

	public String getSource() {
		return source;
	}
}
