/*
 * Serializes an ordered list of LinkageItem entries into one _swLinkageT element. Items arrive
 * through addLinks. toXml first writes op and the joined column list, then either copies a lone
 * item's map onto the root or wraps each item in its own <i> child. The shape of the output
 * therefore depends on how many items exist when toXml runs.
 */
package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.LinkageKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class LinkageTMessage implements XmlElement{
	private List<LinkageKey> columns = new ArrayList<LinkageKey>();
	private OperationType op = null;
	private List<LinkageItem> links=new ArrayList<LinkageItem>();

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			// All root attributes must be written before the first child tag is opened. That is
			// why op, col and the single-item attributes all precede the <i> loop.
			serializer.startTag(null, getRootTag());
			if(op!=null)
				serializer.attribute(null,"op", op.toString());
			if(columns.size()>0){
				StringBuffer cols=new StringBuffer();
				for(LinkageKey column:columns){
					cols.append(column.getValue()).append("&");
				}
				// The trailing '&' is trimmed: two keys with values x and y give the buffer x&y&
				// and the col attribute x&y.
				serializer.attribute(null,"col", cols.toString().substring(0,cols.length()-1));
			}
			
			// a single item goes into the root element's attributes, several become <i> children
			if(links.size()==1){
				for(Map.Entry<String, String> entry:links.get(0).attributes.entrySet()){
					serializer.attribute(null,entry.getKey(), entry.getValue());
				}
			}else
				for(LinkageItem item:links){
					serializer.startTag(null, "i");
					for(Map.Entry<String, String> entry:item.attributes.entrySet()){
						serializer.attribute(null,entry.getKey(), entry.getValue());
					}
					serializer.endTag(null, "i");
				}
			serializer.endTag(null, getRootTag());
			// endDocument closes any open tags and flushes. With no startDocument call, no XML
			// declaration is written.
			serializer.endDocument();
			writer.flush();
			return sb.append(writer.toString()).toString();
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
		// Only reached after an exception was printed, so the caller receives null rather than
		// partial XML.
		return null;
	}
	
	public String getRootTag() {
		return "_swLinkageT";
	}
	/**
	 * @param op the op to set
	 */
	public void setOp(OperationType op) {
		this.op = op;
	}
	
	/**
	 * Appends in argument order. Passing the same item twice lists it twice, which also moves
	 * output from the single-item form to the <i> form.
	 */
	public void addLinks(LinkageItem... args){
		for(LinkageItem key:args){
			this.links.add(key);
		}
	}

	/**
	 * Returns the live list, so additions or removals through it change what toXml produces.
	 */
	public List<LinkageItem> getLinks() {
		return links;
	}
}
