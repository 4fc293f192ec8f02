/*
 * Serializes a visit request as one XML element, with optional op and col attributes, any pairs in
 * the root attribute map, and the attributes of each VisitEntry from addEntry. One entry is
 * flattened onto the root; none or several become i children. toXml returns the text, or null
 * after printing an exception; startDocument is never called, so no XML declaration comes first.
 */
package com.sn.vhome.protocol.ni;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.sn.vhome.device.http.MediaEntryKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

public class VisitRequest implements XmlElement {

	private List<MediaEntryKey> items = new ArrayList<MediaEntryKey>();
	private OperationType op = null;
	private Map<String, String> attributes = new HashMap<String, String>();
	private List<VisitEntry> entries = new ArrayList<VisitEntry>();
	
	@Override
	public String toXml() {

		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);

			// Attributes must all precede the first child, as the serializer throws once element
			// content has begun.
			serializer.startTag(null, getTagName());
			if (op != null) {
				serializer.attribute(null, "op", op.toString());
			}
			
			if (items.size() > 0) {
				StringBuffer value = new StringBuffer();
				for (MediaEntryKey k : items) {
					value.append(k.getKey()).append("&");
				}
				// For keys x and y this writes "x&y": each key gets a trailing "&" and the
				// substring drops the last one; the size check avoids an end index of -1.
				serializer.attribute(null, "col",
						value.toString().substring(0, value.length() - 1));
			}
			
			Iterator iter = this.attributes.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>)iter.next();
				serializer.attribute(null, entry.getKey(), entry.getValue());
			}
			
			// a single entry is written onto the root element itself
			if (entries.size() == 1) {
				Iterator iterEntry = this.entries.get(0).attributes.entrySet()
						.iterator();
				while (iterEntry.hasNext()) {
					Map.Entry entry = (Map.Entry) iterEntry.next();
					serializer.attribute(null, (String) entry.getKey(),
							(String) entry.getValue());
				}
			} else {
				// Three entries give three i elements with attributes in HashMap order; an empty
				// list adds nothing.
				for (VisitEntry e : entries) {
					serializer.startTag(null, "i");
					Iterator iterEntry = e.attributes.entrySet().iterator();
					while (iterEntry.hasNext()) {
						Map.Entry entry = (Map.Entry) iterEntry.next();
						serializer.attribute(null, (String) entry.getKey(),
								(String) entry.getValue());
					}
					serializer.endTag(null, "i");
				}
			}
			
			serializer.endTag(null, getTagName());
			serializer.endDocument();

			writer.flush();

			return builder.append(writer.toString()).toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Null here means an exception was printed above.
		return null;
	}
	
	public void addEntry(VisitEntry e) {
		entries.add(e);
	}

	public String getTagName() {
		return "_niMedVisT";
	}

}
