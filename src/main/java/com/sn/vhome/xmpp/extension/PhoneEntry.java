package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Carries element "e" in namespace "ne:bind"; bind defaults to 0 until set, phone and nid
 * to null.
 */
public class PhoneEntry implements PacketExtension {
	
	
	private int bind;
    private String phone;
    private String nid;
    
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

	public void setBind(int bind) {
		this.bind = bind;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getNid() {
		return nid;
	}

	public String getPhone() {
		return phone;
	}

	public int getBind() {
		return bind;
	}
  
}
