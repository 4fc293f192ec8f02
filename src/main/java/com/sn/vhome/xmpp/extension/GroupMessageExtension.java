/*
 * Holds unid, dnid, resid, attr and a list of MessageEntry objects for element "e" in namespace
 * "ne:m-s". setEntries keeps the caller's own list, and getEntries hands that same list back, so
 * adding to the returned list changes the extension's contents.
 */
package com.sn.vhome.xmpp.extension;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

public class GroupMessageExtension implements PacketExtension {
	private String unid;
	private String dnid;
	private String resid;
	private String attr;
	/**
	 * Starts as an empty list, so getEntries returns null only after setEntries(null).
	 */
	private List<MessageEntry> entries = new ArrayList<MessageEntry>();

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
		return null;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setDnid(String dnid) {
		this.dnid = dnid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setEntries(List<MessageEntry> entries) {
		this.entries = entries;
	}

	public String getUnid() {
		return unid;
	}

	public String getDnid() {
		return dnid;
	}

	public String getResid() {
		return resid;
	}

	public String getAttr() {
		return attr;
	}

	public List<MessageEntry> getEntries() {
		return entries;
	}
}
