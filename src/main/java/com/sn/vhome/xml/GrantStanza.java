/*
 * Renders one grant element, writing an attribute only for each field that has been set. nid comes
 * from the node id and tp from the ActionType code. res and iden are numeric codes mapped from the
 * GrantResult and GrantIdentity constants. Returns null when serialization fails.
 */
package com.sn.vhome.xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class GrantStanza implements XmlElement {
	private String nodeId = null;
	private ActionType type = null;
	private GrantResult result = null;
	private GrantIdentity identity = null;
	@Override
	public String toXml() {
		// Shadows the result field; it stays null unless the whole document is written, and null
		// is what callers get on failure.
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
			
			if (this.result != null){
				// allow gives "1", notAllow "0", and the remaining constant, running, falls to the
				// else and gives "2".
				if(this.result == GrantResult.allow){
					xmlSerializer.attribute(null, "res", "1");
				}else if(this.result == GrantResult.notAllow){
					xmlSerializer.attribute(null, "res", "0");
				}else{
					xmlSerializer.attribute(null, "res", "2");
				}
			}
			
			if (identity != null){
				// rooter gives "1" and device gives "2".
				if(this.identity == GrantIdentity.rooter){
					xmlSerializer.attribute(null, "iden", "1");
				}else if(this.identity == GrantIdentity.device){
					xmlSerializer.attribute(null, "iden", "2");
				}else{
					xmlSerializer.attribute(null, "iden", "3");
				}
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
	public void setIdentity(GrantIdentity identity){
		this.identity = identity;
	}
	public void setResult(GrantResult result){
		this.result = result;
	}
	public void setNodeId(String nodeId){
		this.nodeId = nodeId;
	}
	public String getElementName() {
		return "grant";
	}
}
