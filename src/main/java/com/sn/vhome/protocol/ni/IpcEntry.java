/*
 * Stores one status entry as string attributes that IpcStatusRequest reads directly when building
 * XML.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

public class IpcEntry {

	Map<String, String> attributes = new HashMap<String, String>();
	
	/**
	 * An absent key gives null.
	 */
	public String getAttribute(String key) {
		return this.attributes.containsKey(key) == false ? null : this.attributes.get(key);
	}
	
	public void putAttribute(String key, String value) {
		this.attributes.put(key, value);
	}
}
