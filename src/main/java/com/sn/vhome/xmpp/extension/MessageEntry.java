package com.sn.vhome.xmpp.extension;

/**
 * One group member entry holding only a obj.
 */
public class MessageEntry {
	private String obj;

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

}
