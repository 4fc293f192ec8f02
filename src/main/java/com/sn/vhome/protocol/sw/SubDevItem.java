/*
 * Holds one sub-device row as name/value pairs, which SubDevRequest writes as attributes through
 * the package-private map.
 */
package com.sn.vhome.protocol.sw;

import java.util.HashMap;
import java.util.Map;

public class SubDevItem {
	
	Map<String, String> attributes = new HashMap<String, String>();

	public String getAttribute(String p) {
		return !attributes.containsKey(p) ? null :  attributes.get(p);
	}

	public void putAttribute(String p, String qValue) {
		attributes.put(p, qValue);	
	}
}
