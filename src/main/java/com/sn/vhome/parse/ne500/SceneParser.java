/*
 * Reads a scene list from a pull-parser stream into one SwSceneRequest, and returns it through
 * parse(). Each "i" element is read by parseStrategy, which copies every non-blank StrategyT
 * attribute and then the element text into a SceneItem. Reading stops at the "_swScenceT" end tag.
 */
package com.sn.vhome.parse.ne500;

import com.sn.vhome.xml.XmlElement;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.protocol.sw.SceneItem;
import com.sn.vhome.protocol.sw.SwSceneRequest;
import com.sn.vhome.model.ne500.Ne500Defines.StrategyT;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SceneParser implements ElementParser {

	private SwSceneRequest parseScene(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		SwSceneRequest swScene = new SwSceneRequest();
		boolean inside_swSceneT = false;
		while (!inside_swSceneT) {
			int eventType = parser.next();;
			String tag = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(tag)) {
					SceneItem sceneItem = this.parseStrategy(parser);
					if (sceneItem != null) {
						swScene.addItem(sceneItem);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// After nextText in parseStrategy, the parser already sits on the item's end tag,
				// so this branch only needs to watch for the closing list tag.
				if (!"i".equals(tag)) {
					if ("_swScenceT".equals(tag)) {
						inside_swSceneT = true;
						break;
					}
				}
			}
		}
		return swScene;
	}

	private SceneItem parseStrategy(XmlPullParser parser) {
		SceneItem sceneItem = new SceneItem();
		boolean hasAttribute = false;
		for (StrategyT key : StrategyT.values()) {
			String value = parser.getAttributeValue("", key.getKey());
			if (value != null && value.trim().length() != 0) {
				// These six keys are converted by a_2.a. If conversion throws, the raw attribute
				// value is stored instead.
				if (StrategyT.swStrageyName.equals(key)
						|| StrategyT.swDescription.equals(key)
						|| StrategyT.swSubDevices.equals(key)
						|| StrategyT.swExpression.equals(key)
						|| StrategyT.swIllegalSubDevices.equals(key)
						|| StrategyT.swPrivate.equals(key)) {
					try {
						value = new String(org.jivesoftware.smack.g.a_2.a(value));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				sceneItem.putAttribute(key.getKey(), value);
				hasAttribute = true;
			}
		}
		// The element text carries the encoded expression.
		try {
			// nextText moves the parser to the item's end tag. If the element has child elements,
			// the exception is printed and no text is stored.
			String expression = parser.nextText();
			if (expression != null && expression.trim().length() != 0) {
				// Non-blank text overwrites any swExpression attribute set above.
				sceneItem.putAttribute(StrategyT.swExpression.getKey(), new String(
						org.jivesoftware.smack.g.a_2.a(expression)));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// An item with text but no attributes is dropped. For example, an item with only an
		// expression in its text returns null.
		return hasAttribute ? sceneItem : null;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		return this.parseScene(parser);
	}
}
