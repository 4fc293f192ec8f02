/*
 * Serializes an _swSubDevT element from an optional op and a list of SubDevItem rows. Exactly one
 * row has its attributes written directly on _swSubDevT. Any other count, zero included, writes
 * one i child per row, so an empty list gives a bare element. toXml returns the text, or null
 * after printing any exception.
 */
package com.sn.vhome.protocol.sw;

import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.model.ne500.Ne500Defines;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * _swSubDevT 节点
 *
 */
public class SubDevRequest implements XmlElement{
	private List<Ne500Defines.SubDevT> columns = new ArrayList<Ne500Defines.SubDevT>();
	
	private OperationType op = null;
	
	/**
	 * Rows stay in insertion order; addItem appends, and getItems exposes the same live list.
	 */
	private List<SubDevItem> items = new ArrayList<SubDevItem>();

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		XmlSerializer serial;
		try {
			serial = XmlPullParserFactory.newInstance().newSerializer();
			serial.setOutput(writer);
			serial.startTag(null, tagName());
			// op is omitted while null and otherwise written via toString.
			if (op != null) {
				serial.attribute(null, "op", op.toString());
			}
			
			if (columns.size() > 0) {
				StringBuffer sb1 = new StringBuffer();
				for (Ne500Defines.SubDevT col : columns) {
					sb1.append(col.getKey()).append("&");
				}
				serial.attribute(null, "col", sb1.toString().substring(
						0,
						sb1.length() - 1));
			}

 
			// Example: one row {x=1} puts x="1" on _swSubDevT itself, while two rows {x=1} and
			// {x=2} give two i children carrying x="1" and x="2".
			if (items.size() == 1) {
				for (Map.Entry<String, String> entry : items.get(0).attributes
						.entrySet()) {
					serial.attribute(null, entry.getKey(), entry.getValue());
				}
			} else {
				for (SubDevItem subDevItem : items) {
                    serial.startTag(null, "i");
                    // Attribute order within each row follows HashMap iteration.
                    for (Map.Entry<String, String> entry : subDevItem.attributes.entrySet()) {
                        serial.attribute(null, entry.getKey(), entry.getValue());
                    }
                    serial.endTag(null, "i");
                }
			}
			serial.endTag(null, tagName());
			serial.endDocument();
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
		} catch (Exception e){
            e.printStackTrace();
		}
		return null;
	}

	public void setOp(OperationType op) {
		this.op = op;
	}
	
	public void addItem(SubDevItem item) {
		this.items.add(item);
	}

	public List<SubDevItem> getItems() {
		return items;
	}

	public String tagName() {
		return "_swSubDevT";
	}
}
