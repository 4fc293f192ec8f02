/*
 * Wraps child elements in a q element whose xmlns is nq:m-op, the same string a_ returns. Children
 * are appended in insertion order, and any child whose toXml returns null is left out.
 */
package com.sn.vhome.xml;

import java.util.ArrayList;
import java.util.List;

public class QueryOpIq extends org.jivesoftware.smack.c.d {
	private List<XmlElement> children = new ArrayList<XmlElement>();
	
	public void addChild(XmlElement... elements){
		for(XmlElement ele : elements){
			this.children.add(ele);
		}
	}
	
	@Override
	public String a_() {
		return "nq:m-op";
	}
	
	@Override
	public String c() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("q").append(" xmlns=\"").append("nq:m-op")
				.append("\">");
			
		for(XmlElement element : this.children){
			String xml = element.toXml();
			if(xml != null)
				buf.append(xml);
		}			
		buf.append("</").append("q").append(">");
		return buf.toString();
	}
}
