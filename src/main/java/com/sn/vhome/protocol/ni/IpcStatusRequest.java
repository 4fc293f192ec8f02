/*
 * Serializes a status request as one XML element: optional op and col attributes, root pairs from
 * putAttribute, then the attributes of each IpcEntry from addEntry. A single entry's attributes
 * are merged onto the root next to the putAttribute pairs; zero or several entries become i
 * children instead. toXml returns the text, or null once an exception has been printed.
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

import com.sn.vhome.device.http.StatusKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

public class IpcStatusRequest implements XmlElement {

	private List<StatusKey> items = new ArrayList<StatusKey>();
	private OperationType op = null;
	private Map<String, String> attributes = new HashMap<String, String>();
	private List<IpcEntry> entries = new ArrayList<IpcEntry>();

	@Override
	public String toXml() {

		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);

			// Everything meant for the root must be written before the first child tag, since the
			// serializer refuses attributes after content.
			serializer.startTag(null, getTagName());
			if (op != null) {
				serializer.attribute(null, "op", op.toString());
			}

			if (items.size() > 0) {
				StringBuffer value = new StringBuffer();
				for (StatusKey k : items) {
					value.append(k.getKey()).append("&");
				}
				// Joining keys x and y yields "x&y&"; cutting the last character leaves "x&y", and
				// the size check keeps the end index from reaching -1.
				serializer.attribute(null, "col",
						value.toString().substring(0, value.length() - 1));
			}

			// HashMap order decides the attribute order in the output, not the order of
			// putAttribute calls.
			Iterator iter = this.attributes.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
						.next();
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
				// For two entries this writes two i children; with none, the root ends with only
				// its own attributes.
				for (IpcEntry e : entries) {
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
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public void addEntry(IpcEntry e) {
		entries.add(e);
	}
	
	public void putAttribute(String key,String value) {
		attributes.put(key, value);
	}
	
	public List<IpcEntry> getEntries() {
		// Returns the live list, so entries added through it are serialized too.
		return entries;
	}

	public String getTagName() {

		return "_niIPCStT";
	}
}
