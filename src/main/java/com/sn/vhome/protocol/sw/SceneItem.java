/*
 * Holds one scene row as name/value pairs; SwSceneRequest iterates the package-private map to
 * write both attributes and swExpression text.
 */
package com.sn.vhome.protocol.sw;

import java.util.HashMap;
import java.util.Map;

public class SceneItem{

	Map<String, String> attributes = new HashMap<String, String>();

	public String getAttribute(String p) {
		if (attributes.containsKey(p)) {
			return attributes.get(p);
		} else {
			return null;
		}
	}

	public void putAttribute(String p, String qValue) {
		attributes.put(p, qValue);	
	}
}
