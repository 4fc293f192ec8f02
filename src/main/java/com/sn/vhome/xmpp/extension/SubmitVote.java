package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A voter's answer to a poll, for element "e" in namespace "ne:vote".
 */
public class SubmitVote implements PacketExtension {
	private String answer;
	private String pollId;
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
		// Returns null, so this extension adds no XML to an outgoing packet.
		return null;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setPollId(String pollId) {
		this.pollId = pollId;
	}

	public void setVoter(String voter) {
		this.voter = voter;
	}

	public String getAnswer() {
		return answer;
	}

	public String getPollId() {
		return pollId;
	}

	public String getVoter() {
		return voter;
	}

}
