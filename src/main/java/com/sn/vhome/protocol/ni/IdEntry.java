/*
 * Collects one index entry's string attributes, which IdRequest reads directly and writes as XML
 * attributes.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

import com.sn.vhome.device.http.IndexKey;

public class IdEntry {

	Map<String, String> attributes = new HashMap<String, String>();
	
	public void setDid(String did) {
		this.attributes.put(IndexKey.niDid.getKey(), did);
	}
	
	public void putAttribute(String key, String value) {
		attributes.put(key, value);
	}
	
	/**
	 * Unlike CalendarEntry.setDay, the value is neither trimmed nor checked for null.
	 */
	public void setDay(String day) {
		this.attributes.put(IndexKey.niDay.getKey(), day);
	}
}
