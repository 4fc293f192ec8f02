/*
 * Serializes a folder request as a single XML element with no children, carrying an optional op
 * attribute, an optional col attribute built from the key list, and every pair stored through
 * putAttribute. toXml returns the text, or null after any exception is printed.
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

import com.sn.vhome.device.http.FolderKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;

public class FolderRequest implements XmlElement {

	private List<FolderKey> items = new ArrayList<FolderKey>();
	private OperationType op = null;
	private Map<String, String> attributes = new HashMap<String, String>();
	
	@Override
	public String toXml() {

		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlSerializer serializer = factory.newSerializer();
			serializer.setOutput(writer);

			serializer.startTag(null, getTagName());
			if (op != null) {
				serializer.attribute(null, "op", op.toString());
			}
			
			if (items.size() > 0) {
				// Keys are joined with "&" and the final separator is cut off, so x and y become
				// "x&y"; the size guard avoids substring(0, -1).
				StringBuffer value = new StringBuffer();
				for (FolderKey k : items) {
					value.append(k.getKey()).append("&");
				}
				serializer.attribute(null, "col",
						value.toString().substring(0, value.length() - 1));
			}
			
			// Pairs are written in HashMap iteration order; putting the same key twice keeps only
			// the last value.
			Iterator iter = this.attributes.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>)iter.next();
				serializer.attribute(null, entry.getKey(), entry.getValue());
			}
			
			serializer.endTag(null, getTagName());
			// No XML declaration precedes the element, since startDocument is never called.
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

		// Callers get null whenever serialization threw.
		return null;
	}

	public void putAttribute(String key,String value) {
		attributes.put(key, value);
	}
	
	public String getTagName() {

		return "_niFolder";
	}

}
