/*
 * Builds a jabber:x:oob "x" element with an optional url child. setUrl wraps the string in a new
 * OobUrl owned by this object, replacing any earlier one. toXML reads that OobUrl's url field and
 * writes it as element text, which the serializer escapes. With no url set, toXML writes an empty
 * x element.
 */
package com.sn.vhome.xmpp.extension;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class UrlInfo implements PacketExtension {
	private OobUrl url;
	
	@Override
	public String getElementName() {
		return "x";
	}

	
	@Override
	public String getNamespace() {
		return "jabber:x:oob";
	}

	
	@Override
	public String toXML() {
		String xml = null;
		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();

		try {
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(writer);
			
			xmlSerializer.startTag(null, getElementName());
			xmlSerializer.attribute(null, "xmlns", getNamespace());
			
			if(url != null)
			{
				xmlSerializer.startTag(null, "url");
				xmlSerializer.text(url.url);
				xmlSerializer.endTag(null, "url");
			}
			
			xmlSerializer.endTag(null, getElementName());
			xmlSerializer.endDocument();
			writer.flush();
			xml = builder.append(writer.toString()).toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// stays null when serialization failed
		return xml;
		
	}

	/**
	 * Each call makes a fresh OobUrl, so even setUrl(null) leaves a non-null holder and toXML
	 * enters the url branch.
	 */
	public void setUrl(String url) {
		this.url = new OobUrl(this, url);
	}
	
	
	public String getUrl() {
		return url.getUrl();
	}

}
