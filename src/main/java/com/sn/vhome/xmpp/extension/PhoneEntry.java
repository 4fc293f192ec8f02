package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Carries element "e" in namespace "ne:bind"; priority defaults to 0 until set, resource and jid
 * to null.
 */
public class PhoneEntry implements PacketExtension {
	
	
	private int priority;
    private String resource;
    private String jid;
    
    @Override
    public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:bind";
	}

	@Override
	public String toXML() {
		// Returns null, so this extension adds no XML to an outgoing packet.
		return null;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public String getJid() {
		return jid;
	}

	public String getResource() {
		return resource;
	}

	public int getPriority() {
		return priority;
	}
  
}
