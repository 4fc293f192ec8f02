/*
 * Keeps one sensor's attributes in a string map that SensorTMessage.toXml reads directly.
 * getAttribute yields null for a key that was never set, and setAttribute accepts any key.
 */
package com.sn.vhome.xmlmodel;

import java.util.HashMap;
import java.util.Map;

public class SensorItem {
	final SensorTMessage owner;
	Map<String, String> attributes;	
	
	public SensorItem(SensorTMessage message) {
		this.owner = message;
		this.attributes = new HashMap<String, String>();
	}
	
	public String getAttribute(String attribute){
		if(!attributes.containsKey(attribute))
			return null;
		return 	this.attributes.get(attribute);
	}
	
	public void  setAttribute(String attribute, String value) {
		this.attributes.put(attribute, value);
	}

}
