package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Vote creation data for element "e" in namespace "ne:vote"; expires is kept as a string.
 */
public class CreateVote implements PacketExtension {
	private String type;
	private String pollId;
	private String title;
	private String expires;

	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:vote";
	}

	@Override
	public String toXML() {
		// Returns null, so this extension adds no XML to an outgoing packet.
		return null;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPollId(String pollId) {
		this.pollId = pollId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getType() {
		return type;
	}

	public String getPollId() {
		return pollId;
	}

	public String getTitle() {
		return title;
	}

	public String getExpires() {
		return expires;
	}

}
