/*
 * Parses an _aPrivT element into a PrivilegeStanza holding one PrivilegeRule per i child. A rule
 * takes its attributes from PropertyKey labels and an expression from the child's text, decoded
 * with Android's Base64. Each rule is added as soon as its start tag is read, because reading the
 * text leaves the parser on that child's end tag, which the loop then steps past.
 */
package com.sn.vhome.parse.iq2;

import android.util.Base64;

import com.sn.vhome.model.PropertyKey;
import com.sn.vhome.xml.ElementParser;
import com.sn.vhome.xml.PrivilegeRule;
import com.sn.vhome.xml.PrivilegeStanza;
import com.sn.vhome.xml.XmlElement;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PrivateDataParser implements ElementParser {
	private PrivilegeStanza parsePrivate(XmlPullParser parser) throws IOException, XmlPullParserException {
		PrivilegeStanza priv = new PrivilegeStanza();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			String elementName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("i".equals(elementName)) {
					PrivilegeRule rule = readPrivateItem(parser);
					if (rule != null) {
						priv.addRule(rule);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("i".equals(elementName)) {
					// rules are added when their start tag is read
				} else if ("_aPrivT".equals(elementName)) {
					done = true;
				}
			}
		}
		return priv;
	}

	private PrivilegeRule readPrivateItem(XmlPullParser parser) {
		boolean isEmpty = true;
		PrivilegeRule rule = new PrivilegeRule();
		for (PropertyKey key : PropertyKey.values()) {
			// Attributes are looked up by getLabel, and blank values are skipped.
			String attrValue = parser.getAttributeValue("", key.getLabel());
			if (attrValue == null || attrValue.trim().length() == 0) {
				continue;
			}
			// Only the aAbstract value is decoded, with the NO_WRAP flag, and the bytes become a
			// String in the default charset. If decoding throws, the raw text is stored instead.
			if (PropertyKey.aAbstract.equals(key)) {
				try {
					attrValue = new String(Base64.decode(attrValue, Base64.NO_WRAP));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			rule.putAttribute(key.getLabel(), attrValue);
			isEmpty = false;
		}
		try {
			// nextText needs the parser on the i start tag and leaves it on the i end tag. For <i
			// .../> it returns an empty string, so no expression is set. A child element inside i
			// makes it throw; the exception is caught and the rule keeps only its attributes.
			String text = parser.nextText();
			if(text != null && !"".equals(text)){
				rule.putAttribute(PropertyKey.aExpression.getLabel(), new String(Base64.decode(text, Base64.NO_WRAP)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The expression alone does not make a rule non-empty: an i with text but no attribute
		// returns null.
		return isEmpty ? null : rule;
	}

	@Override
	public XmlElement parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		return parsePrivate(parser);
	}
}
