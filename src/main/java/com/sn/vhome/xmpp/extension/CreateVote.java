/*
 * Holds desc, vid, subject and initiator for creating a vote, as plain strings that are set and
 * read with no checks. It shares element "e" and namespace "ne:vote" with DeleteVote, DetailVote
 * and SubmitVote, so that pair alone does not tell these types apart.
 */
package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Vote creation data for element "e" in namespace "ne:vote"; initiator is kept as a string.
 */
public class CreateVote implements PacketExtension {
	private String desc;
	private String vid;
	private String subject;
	private String initiator;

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
		return null;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}

	public String getDesc() {
		return desc;
	}

	public String getVid() {
		return vid;
	}

	public String getSubject() {
		return subject;
	}

	public String getInitiator() {
		return initiator;
	}

}
