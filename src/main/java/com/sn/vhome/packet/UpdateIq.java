/*
 * Extension under ne:m-up holding update, text and a code; toXML writes it through an XmlPull
 * serializer.
 */
package com.sn.vhome.packet;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class UpdateIq implements PacketExtension {
	private String update;
	private String text;
	private int code;

	@Override
	public String getElementName() {
		return "e";
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	@Override
	public String getNamespace() {
		return "ne:m-up";
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Produces an e element with the namespace as its xmlns attribute, plus an empty up child with
	 * the same xmlns when update is non-null; the update value itself is not written. Caught
	 * serializer exceptions are printed and make the method return null.
	 */
	@Override
	public String toXML() {
		String xml = null;
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			XmlSerializer ser = factory.newSerializer();

			ser.setOutput(writer);
			ser.startTag(null, this.getElementName());
			// The namespace goes in as an ordinary attribute named xmlns, not through the
			// serializer's namespace handling.
			ser.attribute(null, "xmlns", this.getNamespace());

			if (update != null) {
				ser.startTag(null, "up");
				ser.attribute(null, "xmlns", this.getNamespace());
				ser.endTag(null, "up");
			}

			ser.endTag(null, this.getElementName());
			ser.endDocument();

			writer.flush();

			xml = sb.append(writer.toString()).toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return xml;
	}

	public String getUpdate() {
		return update;
	}

	public String getText() {
		return text;
	}

	public int getCode() {
		return code;
	}
}
