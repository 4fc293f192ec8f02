/*
 * Extension under ne:m-s holding a version, a result, a label and a count; toXML writes the
 * version and result through an XmlPull serializer.
 */
package com.sn.vhome.packet;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ResultVersionIq implements PacketExtension {
	private String version;
	private String result;
	private String label;
	private int count;

	@Override
	public String getElementName() {
		return "e";
	}

	/**
	 * setDeviceType and getDeviceType share the count field, and setSubDid and getSubDid share
	 * label.
	 */
	public void setDeviceType(int count) {
		this.count = count;
	}

	public void setSubDid(String label) {
		this.label = label;
	}

	@Override
	public String getNamespace() {
		return "ne:m-s";
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Writes an e start and end tag with Sver and Result attributes and no xmlns attribute; if the
	 * factory, serializer or writing throws one of the caught exceptions, the trace is printed and
	 * null is returned.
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
			ser.attribute(null, "Sver", this.version);
			ser.attribute(null, "Result", result);

			ser.endTag(null, this.getElementName());
			// endDocument closes any open tags and flushes the output into the writer, so its text
			// can be read next.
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

	public void setResult(String result) {
		this.result = result;
	}

	public int getDeviceType() {
		return count;
	}

	public String getSubDid() {
		return label;
	}

	public String getVersion() {
		return version;
	}

	public String getResult() {
		return result;
	}

}
