/*
 * Serializes a calendar request into one XML element named by getTagName, with an optional op
 * attribute, an optional col attribute and the attributes of each CalendarEntry added through
 * addEntry. toXml returns the text, or null after printing any exception. One entry is flattened
 * onto the root; any other count gives one i child per entry.
 */
package com.sn.vhome.protocol.ni;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.sn.vhome.device.http.CalendarKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

public class CalendarRequest implements XmlElement {
	
	private List<CalendarKey> items = new ArrayList<CalendarKey>();
	private OperationType op = null;
	private List<CalendarEntry> entries = new ArrayList<CalendarEntry>();

	@Override
	public String toXml() {

		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);

			// Root attributes have to be written straight after startTag and before any child,
			// because the serializer rejects attributes once content exists.
			serializer.startTag(null, getTagName());
			if (op != null) {
				serializer.attribute(null, "op", op.toString());
			}
			
			if (items.size() > 0) {
				StringBuffer value = new StringBuffer();
				for (CalendarKey k : items) {
					value.append(k.getKey()).append("&");
				}
				// Each key gets a trailing "&" and the last character is then cut, so keys x and y
				// give "x&y&" and then "x&y"; the size check keeps substring from getting an end
				// index of -1 on an empty buffer.
				serializer.attribute(null, "col",
						value.toString().substring(0, value.length() - 1));
			}
			
			// a single entry is written onto the root element itself
			if(entries.size() == 1) {
				Iterator iterEntry = this.entries.get(0).attributes.entrySet()
						.iterator();
				while (iterEntry.hasNext()) {
					Map.Entry entry = (Map.Entry) iterEntry.next();
					serializer.attribute(null, (String) entry.getKey(),
							(String) entry.getValue());
				}
			} else {
				// Zero entries leave the root empty; two entries give two i elements, each with
				// its attributes in HashMap order rather than insertion order.
				for(CalendarEntry e : entries) {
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
			// startDocument is never called, so the text has no XML declaration.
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

		return null;
	}

	public void setOp(OperationType op) {
		this.op = op;
	}
	
	public void addEntry(CalendarEntry e) {
		entries.add(e);
	}

	public List<CalendarEntry> getEntries() {
		return entries;
	}

	public String getTagName() {

		return "_niMedCalT";
	}

}
