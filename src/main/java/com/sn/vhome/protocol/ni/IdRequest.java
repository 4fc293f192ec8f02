/*
 * Serializes an index request as one XML element with an optional op, an optional col key list and
 * the attributes of the IdEntry objects from addEntry. A single entry is flattened onto the root;
 * otherwise each entry becomes an i child. Alongside this it stores an id and a list of
 * TimeSegment records through setId, getId, addRecord and getRecords. toXml returns the text, or
 * null after printing any exception.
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

import com.sn.vhome.device.http.IndexKey;
import com.sn.vhome.model.device.TimeSegment;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

public class IdRequest implements XmlElement {
	private List<IndexKey> items = new ArrayList<IndexKey>();
	private OperationType op = null;
	private List<IdEntry> entries = new ArrayList<IdEntry>();
	private String id = null;
	private List<TimeSegment> records = new ArrayList<TimeSegment>();
	
	@Override
	public String toXml() {

		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);

			// All root attributes go here, before any child, because the serializer forbids
			// attributes after content has started.
			serializer.startTag(null, getTagName());
			if (op != null) {
				serializer.attribute(null, "op", op.toString());
			}
			
			if (items.size() > 0) {
				StringBuffer value = new StringBuffer();
				for (IndexKey k : items) {
					value.append(k.getKey()).append("&");
				}
				// With keys x and y the buffer reads "x&y&" and the substring drops the last "&",
				// giving "x&y"; the size check prevents an end index of -1.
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
				// No entries means no children; with three entries, three i elements follow, each
				// listing its attributes in HashMap order.
				for(IdEntry e : entries) {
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

		return null;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void addEntry(IdEntry e) {
		entries.add(e);
	}

	public void addRecord(TimeSegment r) {
		records.add(r);
	}
	
	public List<TimeSegment> getRecords() {
		// The live list is returned, so callers that add to it change this request's records.
		return this.records;
	}
	
	public String getId() {
		return id;
	}

	public String getTagName() {

		return "_niMedIdT";
	}
}
