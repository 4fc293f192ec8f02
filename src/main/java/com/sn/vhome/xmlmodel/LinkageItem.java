/*
 * Holds one linkage entry as a string map that LinkageTMessage.toXml reads directly through
 * package access. Typed getters and setters use LinkageKey values as map keys. The constructor
 * only records the owner; the item does not reach the message's output until it is passed to
 * addLinks.
 */
package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.LinkageKey;

import java.util.HashMap;
import java.util.Map;

public  class LinkageItem{
	final LinkageTMessage owner;
	Map<String, String> attributes;
	public LinkageItem(LinkageTMessage linkTMessage) {
		this.owner=linkTMessage;
		attributes=new HashMap<String, String>();
	}
	public String getLinkName(){
		return attributes.get(LinkageKey.swLinkName.getValue());
	}
	/**
	 * A null argument is ignored, so this setter cannot clear a stored name.
	 */
	public void setLinkName(String linkName){
		if(linkName!=null)
			this.attributes.put(LinkageKey.swLinkName.getValue(), linkName);
	}

	/**
	 * Skips the null checks of the typed setters, and it overwrites any value a typed setter
	 * stored under the same key.
	 */
	public void setAttribute(String attribute, String value) {
		this.attributes.put(attribute, value);		
	}
	public String getLinkId(){
		return this.attributes.get(LinkageKey.swLinkID.getValue());
	}
	
	public void setLinkId(String linkId){
		if(linkId!=null)
			this.attributes.put(LinkageKey.swLinkID.getValue(),linkId);
	}
	
	public String getSensorId(){
		return this.attributes.get(LinkageKey.swSensorID.getValue());
	}
	
	public void setSensorId(String sensorId){
		if(sensorId!=null)
			this.attributes.put(LinkageKey.swSensorID.getValue(), sensorId);
	}
	
	public String getLinkOptions(){
		return this.attributes.get(LinkageKey.swLinkOptions.getValue());
	}
	
	public void setLinkOptions(String options){
		if(options!=null)
			this.attributes.put(LinkageKey.swLinkOptions.getValue(), options);
	}
	
	public String getLinkActions(){
		return this.attributes.get(LinkageKey.swLinkActions.getValue());
	}
	
	public void setLinkActions(String actions){
		if(actions!=null)
			this.attributes.put(LinkageKey.swLinkActions.getValue(), actions);
	}
}
