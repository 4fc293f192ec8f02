/*
 * Extension under ne:m-p with two strings set after construction; setActor and getActor use the
 * server field, and setFw and getFw use region.
 */
package com.sn.vhome.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class ServerInfoIq implements PacketExtension {
	private String server;
	private String region;
	

	@Override
	public String getElementName() {
		return "e";
	}

	public void setActor(String server) {
		this.server = server;
	}

	@Override
	public String getNamespace() {
		return "ne:m-p";
	}

	public void setFw(String region) {
		this.region = region;
	}

	@Override
	public String toXML() {
		return null;
	}

	public String getActor() {
		return server;
	}

	public String getFw() {
		return region;
	}
}
