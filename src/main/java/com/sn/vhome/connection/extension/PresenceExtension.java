/*
 * toXML writes nothing while no status is set; otherwise it escapes the text for XML and wraps it
 * in status tags, so a presence without status gets no status child.
 */
package com.sn.vhome.connection.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The status text of an available presence, written as its &lt;status&gt; child.
 */
public class PresenceExtension implements PacketExtension {

	private String status;

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getElementName() {
		return "status";
	}

	@Override
	public String getNamespace() {
		return "jabber:client";
	}

	@Override
	public String toXML() {
		if (status == null) {
			return "";
		}
		return "<status>" + org.jivesoftware.smack.util.StringUtils.escapeForXML(status) + "</status>";
	}
}
