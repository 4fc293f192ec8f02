/*
 * Serializes a panel as one "_shPanel" element with an optional "op" attribute and an optional
 * "col" attribute that joins the column values with "&", followed by the items. A single item's
 * attributes go straight onto the root tag, while zero or several items each become an "i" child.
 * toXml builds a new serializer on every call and returns null after printing any exception.
 */
package com.sn.vhome.xml.scene;

import com.sn.vhome.panel.PanelField;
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

public class PanelXml implements XmlElement {
	private List<PanelField> columns;
	private List<PanelItem> items;
	private OperationType op;

	public PanelXml() {
		columns = new ArrayList<PanelField>();
		op = null;
		items = new ArrayList<PanelItem>();
	}

	@Override
	public String toXml() {
		StringBuilder builder = new StringBuilder();

		StringWriter stringWriter = new StringWriter();
		try {
			XmlSerializer serializer = XmlPullParserFactory.newInstance()
					.newSerializer();
			serializer.setOutput(stringWriter);

			serializer.startTag(null, getTagName());
			if (op != null)
				serializer.attribute(null, "op", op.toString());

			// Each value is followed by "&", and the last "&" is cut off: columns with values a
			// and b give "a&b&", which is written as "a&b".
			if (columns.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (PanelField column : columns) {
					sb.append(column.getValue()).append("&");
				}

				serializer.attribute(null, "col",
						sb.toString().substring(0, sb.length() - 1));
			}

			// A single item is written as attributes of the root tag
			if (items.size() == 1) {
				PanelItem item = items.get(0);
				for (Map.Entry<String, String> attr : item.attributes.entrySet()) {
					serializer.attribute(null, attr.getKey(), attr.getValue());
				}
			} else {
				// With no items this loop writes nothing, and the root tag carries only op and
				// col.
				for (PanelItem item : items) {
					serializer.startTag(null, "i");
					for (Map.Entry<String, String> attr : item.attributes
							.entrySet()) {
						serializer.attribute(null, attr.getKey(),
								attr.getValue());
					}
					serializer.endTag(null, "i");
				}
			}

			serializer.endTag(null, getTagName());
			// endDocument closes any open tags and flushes pending output into stringWriter before
			// it is read.
			serializer.endDocument();

			stringWriter.flush();
			builder.append(stringWriter.toString());

			return builder.toString();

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

	public void addItem(PanelItem panelItem) {
		items.add(panelItem);
	}

	public List<PanelItem> getItems() {
		return items;
	}

	public String getTagName() {
		return "_shPanel";
	}
}
