/*
 * Builds a nested query in which a q element carrying the nq:pubsub namespace wraps an e element
 * in ne:scene, which in turn wraps one home element. The only variable part is a type attribute on
 * home, taken from the scene set with setScene. c produces the text and returns null if
 * serialization throws.
 */
package com.sn.vhome.protocol.sw;

import com.sn.vhome.model.TripLog;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ScenePubsubRequest extends org.jivesoftware.smack.c.d {

	private TripLog scene = null;
	
	private String namespace = "nq:pubsub";

	public void setScene(TripLog scene) {
		this.scene = scene;
	}

	
	/**
	 * 覆写父类接口
	 */
	@Override
	public String a_() {
		// c also uses this value as the xmlns of the outer q element, so the two always agree.
		return namespace;
	}

	public String tagName() {
		return "home";
	}

	@Override
	public String c() {

		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		XmlSerializer serial;
		try {
			serial = XmlPullParserFactory.newInstance().newSerializer();
			serial.setOutput(writer);

			serial.startTag(null, "q");
			// Namespaces are written as ordinary xmlns attributes rather than through the
			// serializer's prefix mapping.
			serial.attribute(null, "xmlns", a_());
			
			serial.startTag(null, "e");
			serial.attribute(null, "xmlns", "ne:scene");
			
			
			serial.startTag(null, tagName());
			// With no scene, or with a scene whose type is null, home is written with no
			// attributes.
			if (scene != null) {
				if (scene.getType() != null) {
					serial.attribute(null, "type", scene.getType().getCode());
				}
			}
			serial.endTag(null, tagName());
			serial.endTag(null, "e");
			serial.endTag(null, "q");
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
