/*
 * Holds one file record as attribute pairs; FileListRequest reads them through the package-private
 * map.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

public class FileEntry {
	Map<String,String> attributes = new HashMap<String, String>();
	
	public void setAttribute(String key, String value)
	{
		attributes.put(key, value);
	}
}
