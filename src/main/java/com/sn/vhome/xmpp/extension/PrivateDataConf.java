package com.sn.vhome.xmpp.extension;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Roster configuration for element "e" in namespace "ne:m-rs".
 */
public class PrivateDataConf implements PacketExtension {
	private String state;
	private String rosterId;
	/**
	 * Starts as an empty list; setItems keeps the caller's list as given.
	 */
	private List<ConfItem> items = new ArrayList<ConfItem>();
	private String owner;
	/**
	 * No setter exists, so getSubject always returns null.
	 */
	private String subject;

	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:m-rs";
	}

	@Override
	public String toXML() {
		return null;
	}

	public void setState(String State) {
		this.state = State;
	}

	/**
	 * The parameter is named sessionId but is stored as rosterId.
	 */
	public void setRosterId(String sessionId) {
		this.rosterId = sessionId;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setItems(List<ConfItem> items) {
		this.items = items;
	}

	public String getState() {
		return state;
	}

	public String getRosterId() {
		return rosterId;
	}

	public String getOwner() {
		return owner;
	}

	public String getSubject() {
		return subject;
	}

	public List<ConfItem> getItems() {
		return items;
	}
}
