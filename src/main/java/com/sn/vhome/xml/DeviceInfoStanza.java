/*
 * Holds gateway info as attribute pairs keyed by GwInfoKey values and renders them as one
 * _gwDevinf element. Setters and putAttribute fill a single map, and the typed getters read that
 * same map back. The getters parse numbers and portal modes, and return null when a key is absent
 * or its value cannot be parsed. toXml writes an optional op attribute, then an optional GwDevinf
 * attribute joining the requested keys with '&', then every stored pair. It returns null if
 * serialization fails.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.AttentionMode;
import com.sn.vhome.gateway.GwInfoKey;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DeviceInfoStanza implements XmlElement {
/**
 * Single store for both the outgoing attributes and the values read back through the getters.
 */
private Map<String , String> attributes = new HashMap<String , String>();
/**
 * Keys listed in the GwDevinf attribute; addDevice appends them in call order and keeps
 * duplicates.
 */
private List<GwInfoKey> devices = new ArrayList<GwInfoKey>();
private OperationType operation = null;
private String namespace = "nq:m-p";
	
	public void setPortal(AttentionMode portal){
		// A null portal leaves any earlier value in place instead of storing null.
		if(portal != null)
		this.attributes.put(GwInfoKey.gwPortal.getValue(), portal.getValue());
	}
	public void setName(String name){
		// Stores the name as given, null included, unlike setPortal and setNow.
		this.attributes.put(GwInfoKey.gwName.getValue(), name);
	}
	
	public void putAttribute(String key, String value){
		this.attributes.put(key, value);
	}
	
	/**
	 * Appends each key in argument order; a call with no arguments changes nothing.
	 */
	public void addDevice(GwInfoKey... vars){
		for(GwInfoKey var : vars){
			this.devices.add(var);
		}
	}
	
	public String getNewVersion(){
		return this.attributes.get(GwInfoKey.gwNewVersion.getValue());
	}
	
	public void setNow(String now){
		if(now != null)
		this.attributes.put(GwInfoKey.gwNow.getValue(), now);
	}
	
	public String getSoftwareVersion(){
		return this.attributes.get(GwInfoKey.gwSoftwareVersion.getValue());
	}
	
	public String getNewDescription(){
		return this.attributes.get(GwInfoKey.gwNewdescription.getValue());
	}
	
	public String getWanIpAddress(){
		return this.attributes.get(GwInfoKey.gwWanIPAddr.getValue());
	}
	
	public String getElementName() {
		return "_gwDevinf";
	}
	
	public String getDeviceType(){
		return this.attributes.get(GwInfoKey.gwDeviceType.getValue());
	}
	
	public String getUptime(){
		return this.attributes.get(GwInfoKey.gwUptime.getValue());
	}
	
	public String getCapability(){
		return this.attributes.get(GwInfoKey.gwCapability.getValue());
	}
	
	/**
	 * Maps the stored code back to an AttentionMode by comparing it with off, on and com in turn;
	 * an absent key or an unmatched code both give null.
	 */
	public AttentionMode getPortal(){
		if(this.attributes.containsKey(GwInfoKey.gwPortal.getValue())){
			String va = this.attributes.get(GwInfoKey.gwPortal.getValue());
			if(AttentionMode.off.getValue().equals(va)){
				return AttentionMode.off;
			}else if(AttentionMode.on.getValue().equals(va)){
				return AttentionMode.on;
			}else if(AttentionMode.com.getValue().equals(va)){
				return AttentionMode.com;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Returns null when the key is absent or its value is null or not a decimal integer; a parse
	 * failure is printed, not thrown.
	 */
	public Integer getHasNewVersion(){
		if(this.attributes.containsKey(GwInfoKey.gwHasNewVersion.getValue())){
			try{
				return Integer.valueOf(this.attributes.get(GwInfoKey.gwHasNewVersion.getValue()));
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	/**
	 * Same pattern as getHasNewVersion but parsed as Long, so a value beyond the int range, such
	 * as "5000000000", still parses.
	 */
	public Long getFlow(){
		if(this.attributes.containsKey(GwInfoKey.gwFlow.getValue())){
			try{
				return Long.valueOf(this.attributes.get(GwInfoKey.gwFlow.getValue()));
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	public Long getFlowDown(){
		if(this.attributes.containsKey(GwInfoKey.gwFlowDown.getValue())){
			try{
				return Long.valueOf(this.attributes.get(GwInfoKey.gwFlowDown.getValue()));
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	public String getNow(){
		if(this.attributes.containsKey(GwInfoKey.gwNow.getValue())){
			return this.attributes.get(GwInfoKey.gwNow.getValue());
		}else{
			return null;
		}
	}
	
	public String toXml() {
		StringBuilder buf = new StringBuilder();    		
		StringWriter wr = new StringWriter();
		try{
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(wr);
			xmlSerializer.startTag(null, this.getElementName());
			
			if (this.operation != null){
				xmlSerializer.attribute(null, "op", this.operation.toString());
			}
			
			// The '&' after the last key is cut off; keys with values a and b give "a&b&", then
			// "a&b".
			if(this.devices.size() > 0){
				StringBuffer buffer = new StringBuffer();
				for(GwInfoKey paramKey : this.devices){
					buffer.append(paramKey.getValue()).append("&");
				}
				xmlSerializer.attribute(null, "GwDevinf", buffer.toString().substring(0, buffer.length() - 1));
			}
			
			// These attributes follow op and GwDevinf, in HashMap iteration order rather than the
			// order the setters ran.
			for(Map.Entry<String, String> entry : this.attributes.entrySet()){
				xmlSerializer.attribute(null, entry.getKey(), entry.getValue());
			}
			
			xmlSerializer.endTag(null, this.getElementName());
			xmlSerializer.endDocument();
			wr.flush();
			buf.append(wr.toString());		
			return buf.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();						
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return null;
	}



}
