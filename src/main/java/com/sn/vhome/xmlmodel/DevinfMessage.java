/*
 * Builds one empty _swDevinf element whose attributes carry device-info values. The named setters
 * and setAttribute all write into one shared string map, the named ones keyed by DeviceInfoKey
 * values. toXml writes op when present, then the joined column list, then every map entry, all as
 * attributes of the root with no child elements. Setters may run in any order, and each toXml call
 * reflects the state at that moment.
 */
package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.DeviceInfoKey;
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

public class DevinfMessage implements XmlElement {
	/**
	 * Keyed by attribute name, so a second put under the same key replaces the first value.
	 * HashMap fixes no order, so the emitted attribute order may vary.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();
	private List<DeviceInfoKey> columns = new ArrayList<DeviceInfoKey>();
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
			// Attributes are only accepted right after startTag and before any content, so op and
			// col are emitted ahead of the map entries on the same tag.
			serializer.startTag(null, getRootTag());
			if(op!=null)
				serializer.attribute(null,"op", op.toString());
			// The size check stops substring from running on an empty buffer, where length minus
			// one would be negative.
			if(columns.size()>0){
				StringBuffer cols=new StringBuffer();
				for(DeviceInfoKey column:columns){
					cols.append(column.getValue()).append("&");
				}
				// Each value gets a trailing '&' and the last one is cut off: for two keys with
				// values x and y the buffer holds x&y& and col becomes x&y.
				serializer.attribute(null,"col", cols.toString().substring(0,cols.length()-1));
			}
			for(Map.Entry<String, String> entry:attributes.entrySet()){
				serializer.attribute(null,entry.getKey(), entry.getValue());
			}
			serializer.endTag(null, getRootTag());
			// endDocument closes open tags and flushes the serializer. Since startDocument is
			// never called, the string carries no XML declaration.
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
		// Reached only after one of the exceptions above was printed, so callers must handle a
		// null result.
		return null;
	}

	public void setName(String val){
		this.attributes.put(DeviceInfoKey.swName.getValue(), val);
	}

	public void setAttribute(String attribute,String value){
		this.attributes.put(attribute, value);
	}
	
	public void addColumns(DeviceInfoKey... args){
		for(DeviceInfoKey key:args){
			this.columns.add(key);
		}
	}

	/**
	 * Hands out the live map, so edits made through it appear in the next toXml output.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}
	
	public void setNow(String val){
		this.attributes.put(DeviceInfoKey.swNow.getValue(), val);
	}

	public String getRootTag() {
		return "_swDevinf";
	}

	public void setLedStatus(String val) {
		this.attributes.put(DeviceInfoKey.swLEDStatus.getValue(), val);
	}
	
	public String getNow(){
		return this.attributes.get(DeviceInfoKey.swNow.getValue());
	}

}
