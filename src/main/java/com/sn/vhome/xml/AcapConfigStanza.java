/*
 * Builds a _gwACAPConf element with an XmlPull serializer. It writes an optional op attribute,
 * then an optional GwACAPConf attribute that joins the listed keys' values with '&', then every
 * pair stored through putAttribute. It returns null if serialization throws.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.GwConfigKey2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AcapConfigStanza implements XmlElement {
	/**
	 * Free-form attributes: a repeated key overwrites the earlier value, and HashMap iteration
	 * order, not insertion order, decides the order they are written in.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();;
	private List<GwConfigKey2> items = new ArrayList<GwConfigKey2>();
	private OperationType operation = null;
	private String namespace = "nq:m-p";
	
	
	public void putAttribute(String key, String value){
		this.attributes.put(key, value);
	}
	public String getElementName() {
		return "_gwACAPConf";
	}
	
	public String toXml() {
		StringBuilder buf = new StringBuilder();    		
		StringWriter wr = new StringWriter();
		try{
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(wr);
			xmlSerializer.startTag(null, this.getElementName());
			
			if (this.operation != null){
				xmlSerializer.attribute(null, "op", this.operation.toString());
			}
			
			// Guarded so the trailing '&' can be cut off; with two keys whose values are x and y,
			// the buffer holds "x&y&" and the attribute becomes "x&y".
			if(this.items.size() > 0){
				StringBuffer buffer = new StringBuffer();
				for(GwConfigKey2 paramKey : this.items){
					buffer.append(paramKey.getValue()).append("&");
				}
				xmlSerializer.attribute(null, "GwACAPConf", buffer.toString().substring(0, buffer.length() - 1));
			}
			
			for(Map.Entry<String, String> entry : this.attributes.entrySet()){
				xmlSerializer.attribute(null, entry.getKey(), entry.getValue());
			}
			
			xmlSerializer.endTag(null, this.getElementName());
			xmlSerializer.endDocument();
			wr.flush();
			buf.append(wr.toString());		
			return buf.toString();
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
		return null;
	}
}
