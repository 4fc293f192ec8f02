package com.sn.vhome.xmpp.extension;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Group session data for element "e" in namespace "ne:m-s".
 */
public class GroupMessageExtension implements PacketExtension {
	private String state;
	private String sessionId;
	private String owner;
	private String subject;
	/**
	 * Starts as an empty list, so getMembers returns null only after setMembers(null).
	 */
	private List<MessageEntry> members = new ArrayList<MessageEntry>();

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
		// Returns null, so this extension adds no XML to an outgoing packet.
		return null;
	}

	public void setState(String State) {
		this.state = State;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Keeps the caller's list, not a copy.
	 */
	public void setMembers(List<MessageEntry> members) {
		this.members = members;
	}

	public String getState() {
		return state;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getOwner() {
		return owner;
	}

	public String getSubject() {
		return subject;
	}

	public List<MessageEntry> getMembers() {
		return members;
	}
}
