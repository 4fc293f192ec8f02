/*
 * Holds four strings (mo, os, serialNo, mac) as a Smack packet extension. The caller fills them
 * through the setters and reads them back through the getters, and nothing is checked or derived
 * in between.
 */
package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Conflict data for element "e" in namespace "ne:conflict", holding mo, os, serialNo and mac.
 */
public class ConflictExtension implements PacketExtension {
	private String mo;
	private String os;
	private String serialNo;
	private String mac;

	/**
	 * Most extensions here use element name "e", so the namespace ("ne:conflict") is what sets
	 * this one apart from the vote, card and bind extensions.
	 */
	@Override
	public String getElementName() {
		return "e";
	}

	@Override
	public String getNamespace() {
		return "ne:conflict";
	}

	@Override
	public String toXML() {
		return null;
	}

	public void setMo(String mo) {
		this.mo = mo;
	}
  
    public void setOs(String os) {
		this.os = os;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
    
    public String getMo() {
		return mo;
	}
	
	public String getOs() {
		return os;
	}
	public String getSerialNo() {
		return serialNo;
	}

	public String getMac() {
		return mac;
	}


}
