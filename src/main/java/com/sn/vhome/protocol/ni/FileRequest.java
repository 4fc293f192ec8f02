/*
 * Serializes a media-file request into one XML element: optional op and col attributes, free-form
 * root attributes from putAttribute, then one i child per MediaFileEntry added through addEntry.
 * Unlike the requests that flatten a single entry onto the root, every entry here, even a lone
 * one, becomes a child. toXml returns the XML text, or null after printing whatever exception
 * stopped it.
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

import com.sn.vhome.device.http.MediaFileKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

public class FileRequest implements XmlElement {

	private List<MediaFileKey> items = new ArrayList<MediaFileKey>();
	private OperationType op = null;
	private Map<String, String> attributes = new HashMap<String, String>();
	private List<MediaFileEntry> entries = new ArrayList<MediaFileEntry>();
	
	@Override
	public String toXml() {

		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);

			// Every attribute call must come before the first child startTag, which is why all the
			// root attributes are written first.
			serializer.startTag(null, getTagName());
			if (op != null) {
				serializer.attribute(null, "op", op.toString());
			}
			
			if (items.size() > 0) {
				StringBuffer value = new StringBuffer();
				for (MediaFileKey k : items) {
					value.append(k.getKey()).append("&");
				}
				// The substring drops the trailing "&", so keys x and y become "x&y"; an empty
				// list never reaches here, where the end index would be -1.
				serializer.attribute(null, "col",
						value.toString().substring(0, value.length() - 1));
			}

			// Pairs come out in HashMap order, not the order in which putAttribute was called.
			Iterator iter = this.attributes.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>)iter.next();
				serializer.attribute(null, entry.getKey(), entry.getValue());
			}
			
			for(MediaFileEntry e : entries) {
				serializer.startTag(null, "i");
				Iterator iterEntry = e.attributes.entrySet().iterator();
				while(iterEntry.hasNext()) {
					Map.Entry entry = (Map.Entry)iterEntry.next();
					serializer.attribute(null, (String)entry.getKey(), (String)entry.getValue());
				}
				serializer.endTag(null, "i");
			}
			
			serializer.endTag(null, getTagName());
			// No startDocument was issued, so the result has no XML declaration.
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
	
	public void addEntry(MediaFileEntry e) {
		entries.add(e);
	}
	
	public void putAttribute(String key,String value) {
		attributes.put(key, value);
	}
	
	public String getTagName() {

		return "_niMedFileT";
	}

}
