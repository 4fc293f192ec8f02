/*
 * Shared holder for a channel and member pair used by the two channel extensions, which supply
 * only their element name and namespace.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public abstract class ChannelBase implements PacketExtension {
	private String channel;
	private String member;

	public ChannelBase(String channel, String member) {
		this.channel = channel;
		this.member = member;
	}

	@Override
	public String toXML() {
		return null;
	}

	public String getChannel() {
		return channel;
	}

	public String getMember() {
		return member;
	}
}
