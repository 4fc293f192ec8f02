/*
 * Holds one scene sub-entry as a map from attribute names to values, which SceneSubXml reads
 * directly; getAttribute returns null for an absent key.
 */
package com.sn.vhome.xml.scene;

import java.util.HashMap;
import java.util.Map;

public class SceneSubItem {
	Map<String, String> attributes;

	public SceneSubItem() {
		attributes = new HashMap<String, String>();
	}

	public String getAttribute(String key) {
		return attributes.containsKey(key) ? attributes.get(key) : null;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}
}
