package com.sn.vhome.xmpp.extension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Element "data" in namespace "urn:xmpp:bob"; type, cid and data go straight into the XML.
 */
public class DataContent  implements PacketExtension {
	
	private String type = null;
    private String cid;
    private String data = null;
    
    @Override
    public String getElementName() {
		return "data";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:bob";
	}

	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		// Values are appended without escaping, and a null field prints as the text "null".
		sb.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace());
		sb.append("\" type=\"").append(getType()).append("\"");
		sb.append(" cid=\"").append(getCid()).append("\">");
		// Content becomes the element body, e.g. type "image/png", cid "a1", data "QUJD" gives
		// <data ... >QUJD</data>.
		sb.append(getData());
		sb.append("</").append(getElementName()).append(">");
		return sb.toString();
	}

	public String getType() {
		return type;
	}

	public void setMimeType(String type) {
		this.type = type;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
    
}
