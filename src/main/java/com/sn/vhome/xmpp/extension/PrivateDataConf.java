/*
 * Holds unid, dnid, resid, a and a list of ConfItem entries for element "e" in namespace
 * "ne:m-rs". The list starts empty, setItems replaces it with the caller's list, and getItems
 * returns that same list, so it is null only after setItems(null).
 */
package com.sn.vhome.xmpp.extension;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

public class PrivateDataConf implements PacketExtension {
	private String unid;
	private String dnid;
	private List<ConfItem> items = new ArrayList<ConfItem>();
	private String resid;
	private String a;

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

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public void setDnid(String dnid) {
		this.dnid = dnid;
	}

	public void setResid(String resid) {
		this.resid = resid;
	}

	public void setItems(List<ConfItem> items) {
		this.items = items;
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

	public void setA(String a) {
		this.a = a;
	}

	public String getA() {
		return a;
	}

	public List<ConfItem> getItems() {
		return items;
	}
}
