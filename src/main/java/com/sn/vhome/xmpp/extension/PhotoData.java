package com.sn.vhome.xmpp.extension;

/**
 * Photo type and binval strings, written by GroupInfo as TYPE and BINVAL attributes.
 */
public class PhotoData {
	String type;
	String binval;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBinval() {
		return binval;
	}
	public void setBinval(String binval) {
		this.binval = binval;
	}
}
