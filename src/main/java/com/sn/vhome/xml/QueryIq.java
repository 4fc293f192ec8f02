/*
 * Wraps child elements in a q element whose xmlns is nq:m-p, appending each child's toXml output
 * in insertion order. Null output is skipped, so a child whose serialization failed is dropped
 * without notice. getChildren returns the live list.
 */
package com.sn.vhome.xml;

import java.util.ArrayList;
import java.util.List;

public class QueryIq extends org.jivesoftware.smack.c.d {
	private List<XmlElement> children = new ArrayList<XmlElement>();
	
	public void addChild(XmlElement... elements){
		for(XmlElement ele : elements){
			this.children.add(ele);
		}
	}
	
	@Override
	public String a_() {
		return "nq:m-p";
	}

	public List<XmlElement> getChildren(){
		return this.children;
	}
	
	@Override
	public String c() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("q").append(" xmlns=\"").append("nq:m-p")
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
