package com.sn.vhome.xmpp.extension;

/**
 * Photo type and data strings, written by GroupInfo as TYPE and BINVAL attributes.
 */
public class PhotoData {
	String type;
	String data;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
