/*
 * Holds one file entry's string attributes, each written by FileRequest as an attribute of an i
 * element.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

public class MediaFileEntry {
	Map<String, String> attributes = new HashMap<String, String>();
	
	public void putAttribute(String key,String value) {
		attributes.put(key, value);
	}
}
