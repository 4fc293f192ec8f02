/*
 * Serializes scenes as one "_shScene" element. The op set through setOp becomes an "op" attribute,
 * the column values are joined with "&" into "col", and the scenes follow. One scene is flattened
 * into attributes of the root tag, while zero or several scenes each become an "i" child carrying
 * its attribute map. toXml returns the text, or null after printing any exception.
 */
package com.sn.vhome.xml.scene;

import com.sn.vhome.panel.SceneField;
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

public class SceneXml implements XmlElement {
	private List<SceneField> columns;
	private OperationType op;
	private List<SceneItem> scenes;

	public SceneXml() {
		columns = new ArrayList<SceneField>();
		op = null;
		scenes = new ArrayList<SceneItem>();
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
				for (SceneField column : columns) {
					sb.append(column.getValue()).append("&");
				}

				// Drops the last "&", so column values p and q become "p&q".
				serializer.attribute(null, "col",
						sb.toString().substring(0, sb.length() - 1));
			}
			// A single scene is written as attributes of the root tag
			if (scenes.size() == 1) {
				SceneItem item = scenes.get(0);
				for (Map.Entry<String, String> attr : item.attributes.entrySet()) {
					serializer.attribute(null, attr.getKey(), attr.getValue());
				}
			} else {
				// With two scenes {a=1} and {b=2}, two "i" children are written, one carrying
				// a="1" and the other b="2". The attribute order inside each child follows HashMap
				// iteration and is not fixed.
				for (SceneItem item : scenes) {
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

	/**
	 * Leaving op null leaves out the "op" attribute entirely.
	 */
	public void setOp(OperationType op) {
		this.op = op;
	}

	public void addScene(SceneItem sceneItem) {
		scenes.add(sceneItem);
	}

	public List<SceneItem> getScenes() {
		return scenes;
	}

	public String getTagName() {
		return "_shScene";
	}
}
