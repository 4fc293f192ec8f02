/*
 * Wraps child elements in a q element whose xmlns is nq:mucx, appending each child's toXml output
 * in insertion order and skipping any null output. a_ returns a different fixed string, nq:m-p.
 */
package com.sn.vhome.xml;

import java.util.ArrayList;
import java.util.List;

public class MucQueryIq extends org.jivesoftware.smack.c.d {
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
	
	@Override
	public String c() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("q").append(" xmlns=\"").append("nq:mucx")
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
