/*
 * Wraps one VoteDetail under element "e" in "ne:vote". setVote stores the given object itself, so
 * later changes to it show through getVote.
 */
package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

public class DetailVote implements PacketExtension {

	private VoteDetail vote;
	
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

	public void setVote(VoteDetail vote){
		this.vote = vote;
	}

	public VoteDetail getVote(){
		return this.vote;
	}
	
}
