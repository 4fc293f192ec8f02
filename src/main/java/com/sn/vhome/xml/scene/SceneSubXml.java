/*
 * Serializes scene sub-entries as one "_shSceneSub" element with an optional "op" attribute and a
 * "col" attribute that joins the column values with "&". When multiItem is switched on through
 * setMultiItem, every entry becomes an "i" child. Otherwise a single entry's attributes are
 * written on the root tag, and zero or several entries become "i" children. toXml returns the
 * text, or null after printing any exception.
 */
package com.sn.vhome.xml.scene;

import com.sn.vhome.panel.SceneEntryField;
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

public class SceneSubXml implements XmlElement {
	private List<SceneEntryField> columns;
	private List<SceneSubItem> subs;
	private OperationType op;

	/**
	 * False by default, so a lone entry is flattened onto the root tag unless the caller switches
	 * this on before calling toXml.
	 */
	private boolean multiItem;

	public SceneSubXml() {
		columns = new ArrayList<SceneEntryField>();
		op = null;
		subs = new ArrayList<SceneSubItem>();
		multiItem = false;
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

			if (columns.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (SceneEntryField column : columns) {
					sb.append(column.getValue()).append("&");
				}

				// Cuts off the trailing "&": column values x, y and z produce "x&y&z&", which is
				// written as "x&y&z".
				serializer.attribute(null, "col",
						sb.toString().substring(0, sb.length() - 1));
			}

			// In multi-item mode every entry gets its own "i" tag, even a single one
			if (multiItem) {
				for (SceneSubItem item : subs) {
					serializer.startTag(null, "i");
					for (Map.Entry<String, String> attr : item.attributes
							.entrySet()) {
						serializer.attribute(null, attr.getKey(),
								attr.getValue());
					}
					serializer.endTag(null, "i");
				}
			} else {
				// Example: with multiItem false, one entry {id=5} puts id="5" on the root tag
				// itself; with multiItem true, the same entry becomes an "i" child carrying
				// id="5".
				if (subs.size() == 1) {
					SceneSubItem item = subs.get(0);
					for (Map.Entry<String, String> attr : item.attributes
							.entrySet()) {
						serializer.attribute(null, attr.getKey(),
								attr.getValue());
					}
				} else {
					for (SceneSubItem item : subs) {
						serializer.startTag(null, "i");
						for (Map.Entry<String, String> attr : item.attributes
								.entrySet()) {
							serializer.attribute(null, attr.getKey(),
									attr.getValue());
						}
						serializer.endTag(null, "i");
					}
				}
			}

			// Closing the root tag and ending the document pushes all output into stringWriter
			// before it is read.
			serializer.endTag(null, getTagName());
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

	public void addSub(SceneSubItem sceneSubItem) {
		subs.add(sceneSubItem);
	}

	public void setMultiItem(boolean multiItem) {
		this.multiItem = multiItem;
	}

	public List<SceneSubItem> getSubs() {
		return subs;
	}

	public String getTagName() {
		return "_shSceneSub";
	}
}
