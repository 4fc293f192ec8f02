/*
 * Holds one visit entry's string attributes, which VisitRequest reads directly when writing XML.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

public class VisitEntry {

	Map<String, String> attributes = new HashMap<String, String>();
	
	public void putAttribute(String key, String value) {
		attributes.put(key, value);
	}
}
