/*
 * Builds one empty _swWlConf element whose attributes come from a shared string map. The named
 * setters store under WirelessKey values, and setAttribute under any key. toXml writes op when
 * present, then the joined column list, then each map entry as root attributes, with no children.
 * Setters may be called in any order before toXml, and a repeated key keeps only its last value.
 */
package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.WirelessKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class WlConfMessage implements XmlElement{
	/**
	 * Entries are emitted in HashMap iteration order, which Java does not fix.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();
	private List<WirelessKey> columns = new ArrayList<WirelessKey>();
	private OperationType op = null;
	private String namespace = "nq:m-p";
	
	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			// Attributes are accepted only while the start tag is open, so op and col go out
			// before the map entries.
			serializer.startTag(null, getRootTag());
			if(op!=null)
				serializer.attribute(null,"op", op.toString());
			if(columns.size()>0){
				StringBuffer cols=new StringBuffer();
				for(WirelessKey column:columns){
					cols.append(column.getValue()).append("&");
				}
				// Each column value is followed by '&' and the last one is cut off: keys valued x
				// and y give col x&y. The size check keeps substring from running on an empty
				// buffer.
				serializer.attribute(null,"col", cols.toString().substring(0,cols.length()-1));
			}
			for(Map.Entry<String, String> entry:attributes.entrySet()){
				serializer.attribute(null,entry.getKey(), entry.getValue());
			}
			serializer.endTag(null, getRootTag());
			// endDocument closes the root and flushes the serializer. With no startDocument call,
			// the output has no XML declaration.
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
		// Any exception is printed and the method then returns null.
		return null;
	}

	public void setSsidKey(String val){
		this.attributes.put(WirelessKey.swSSIDKey.getValue(), val);
	}

	public void setAttribute(String attribute,String value){
		this.attributes.put(attribute, value);
	}

	/**
	 * Returns the live map itself, so callers changing it alter the serialized attributes.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * Stores the string as given under the WirelessKey entry, with no check on its content.
	 */
	public void setIsSsidBroadcasted(String val) {
		this.attributes.put(WirelessKey.swIsSSIDBroadcasted.getValue(),val);
	}
	
	public String getRootTag() {
		return "_swWlConf";
	}

}
