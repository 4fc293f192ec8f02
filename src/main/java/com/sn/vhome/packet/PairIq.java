/*
 * Extension under ne:m-p holding two strings fixed at construction; TokenPairIq adds a token and
 * passes its key and value here as first and second.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class PairIq implements PacketExtension {
	private String first;
	private String second;

	public PairIq(String first, String second) {
		this.first = first;
		this.second = second;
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

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

}
