/*
 * Extension under ne:m-p holding one PairBase, set after construction with setPair and null until
 * then.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class PairPacket implements PacketExtension {
	private PairBase pair;

	@Override
	public String getElementName() {
		return "e";
	}

	public void setPair(PairBase pair) {
		this.pair = pair;
	}

	@Override
	public String getNamespace() {
		return "ne:m-p";
	}

	@Override
	public String toXML() {
		return null;
	}

	public PairBase getPair() {
		return pair;
	}
}
