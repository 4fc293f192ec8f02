/*
 * A map of string attributes for one rule; PrivilegeStanza reads this package-private map directly
 * when writing XML.
 */
package com.sn.vhome.xml;

import java.util.HashMap;
import java.util.Map;

public class PrivilegeRule {
	Map<String, String> attributes = new HashMap<String, String>();
	
	public String getAttribute(String key){
		return this.attributes.containsKey(key) ? this.attributes.get(key) : null;
	}
	
	public void putAttribute(String key, String value){
		this.attributes.put(key, value);
	}
}
