/*
 * Holds subject, vid and voter under element "e" in "ne:vote". Unlike CreateVote and DeleteVote,
 * it has no desc or initiator field, and its strings are set and read without checks.
 */
package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public class SubmitVote implements PacketExtension {
	private String subject;
	private String vid;
	private String voter;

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

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVoter(String voter) {
		this.voter = voter;
	}

	public String getSubject() {
		return subject;
	}

	public String getVid() {
		return vid;
	}

	public String getVoter() {
		return voter;
	}

}
