/*
 * Renders one presence element whose nid, tp, invite and memo attributes are each written only
 * when that field is non-null. Before it is written, the memo's bytes are passed through
 * org.jivesoftware.smack.g.a_2.a. Returns null if serialization throws.
 */
package com.sn.vhome.xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class PresenceStanza implements XmlElement {
	private String nodeId = null;
	private ActionType type = null;
	private String invite = null;
	private String memo = null;
	@Override
	public String toXml() {
		// Stays null on any failure, so a wrapping query leaves this element out.
		String result = null;
		StringBuilder buf = new StringBuilder();    		
		StringWriter wr = new StringWriter();
		try {		
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(wr);
			xmlSerializer.startTag(null, this.getElementName());
			if (nodeId != null){
				xmlSerializer.attribute(null, "nid", nodeId);
			}
			
			if (type != null){
				xmlSerializer.attribute(null, "tp", type.getValue());
			}
			
			if (invite != null){
				xmlSerializer.attribute(null, "invite", invite);
			}
			
			if (memo != null ){
			// getBytes uses the platform default charset, so the bytes for non-ASCII memo text
			// depend on the device's settings.
			String base64mod = org.jivesoftware.smack.g.a_2.a(memo.getBytes());
			xmlSerializer.attribute(null, "memo", base64mod);
			}
			
			xmlSerializer.endTag(null, this.getElementName());
			xmlSerializer.endDocument();
			wr.flush();
			buf.append(wr.toString());
			result = buf.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();						
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public void setType(ActionType type){
		this.type = type;
	}
	public void setNodeId(String nodeId){
		this.nodeId = nodeId;
	}
	public String getElementName() {
		return "presence";
	}
	
	public void setInvite(String invite){
		this.invite = invite;
	}
	public void setMemo(String memo){
		this.memo = memo;
	}
}
