/*
 * Reads the Free attribute as an int into a SettingsValue; if Free is missing or not a decimal
 * integer, Integer.valueOf throws a NumberFormatException out of a.
 */
package com.sn.vhome.xml.providers.misc;

import com.sn.vhome.net.message.SettingsValue;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.d.b_2;
import org.xmlpull.v1.XmlPullParser;

public class FreeSpaceProvider implements b_2 {

	@Override
	public n a(XmlPullParser parser) {
		SettingsValue settings = new SettingsValue();
		int freeSpace = Integer.valueOf(parser.getAttributeValue("", "Free"));
		settings.setValue(freeSpace);
		return settings;
	}

}
