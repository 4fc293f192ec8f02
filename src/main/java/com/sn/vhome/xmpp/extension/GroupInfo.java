/*
 * Holds a group card (nid, photo, name, desc, type, dt, invite) and writes it in toXML as an "e"
 * element in namespace "ne:card", using an XmlPull serializer. toXML writes a child element only
 * for fields that are non-null. Each value goes into an attribute named after its element, so a
 * name of "Home" becomes a name element whose name attribute is "Home". The setters may be called
 * in any order before toXML, and nothing is cached between calls.
 */
package com.sn.vhome.xmpp.extension;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class GroupInfo  implements PacketExtension {
	private String nid = null;
	private PhotoData photo = null;
	private String name = null;
	private String desc = null;
	private String type = null;
	private String dt = null;
	private String invite = null;
	
	@Override
	public String getElementName() {
		return "e";
	}



	@Override
	public String getNamespace() {
		return "ne:card";
	}



	@Override
	public String toXML() {
		String xml = null;
		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();

		try {
			// A new serializer is made on each call and writes only into the local StringWriter,
			// so repeated calls build the output from the current fields.
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(writer);

			xmlSerializer.startTag(null, getElementName());
			// The namespace is written as an ordinary attribute named xmlns, not declared through
			// setPrefix.
			xmlSerializer.attribute(null, "xmlns", getNamespace());

			if(nid != null)
			{
				xmlSerializer.startTag(null, "nid");
				// The value is read through getJid, which returns the nid field itself.
				xmlSerializer.attribute("", "nid", getJid());
				xmlSerializer.endTag(null, "nid");
			}
			if(photo != null)
			{
				// The PHOTO element is written whenever photo is set, even when both its type and
				// binval are null; in that case it is empty.
				xmlSerializer.startTag(null, "PHOTO");
				if(photo.getType() != null){
					xmlSerializer.startTag(null, "TYPE");
					xmlSerializer.attribute("", "TYPE", photo.getType());
					xmlSerializer.endTag(null, "TYPE");
				}
				if(photo.getBinval() != null){
					xmlSerializer.startTag(null, "BINVAL");
					xmlSerializer.attribute("", "BINVAL", photo.getBinval());
					xmlSerializer.endTag(null, "BINVAL");
				}
				xmlSerializer.endTag(null, "PHOTO");
			}
			// Order is fixed: nid, PHOTO, name, type, desc, invite; dt is never written.
			if(name != null)
			{
				xmlSerializer.startTag(null, "name");
				xmlSerializer.attribute("", "name", getName());
				xmlSerializer.endTag(null, "name");
			}
			if(type != null)
			{
				xmlSerializer.startTag(null, "type");
				xmlSerializer.attribute("", "type", getType());
				xmlSerializer.endTag(null, "type");
			}
			if(desc != null)
			{
				xmlSerializer.startTag(null, "desc");
				xmlSerializer.attribute("", "desc", getDesc());
				xmlSerializer.endTag(null, "desc");
			}
			if(invite != null)
			{
				xmlSerializer.startTag(null, "invite");
				xmlSerializer.attribute("", "invite", getInvite());
				xmlSerializer.endTag(null, "invite");
			}

			xmlSerializer.endTag(null, getElementName());
			// endDocument closes any tags still open and flushes the serializer, so the writer
			// holds the full text before it is read.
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
  
  
  
  
    public void setPhoto(PhotoData photo) {
		this.photo = photo;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setInvite(String invite) {
		this.invite = invite;
	}
	
	public String getDt() {
		return dt;
	}

	public String getInvite() {
		return invite;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public PhotoData getPhoto() {
		return photo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Returns nid. The class has no separate jid field and no getNid method.
	 */
	public String getJid() {
		return nid;
	}
	
	public String getType() {
		return type;
	}
}
