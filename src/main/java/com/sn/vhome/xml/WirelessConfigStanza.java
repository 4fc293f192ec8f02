/*
 * Holds wireless settings as attribute pairs keyed by WirelessParam values and renders them as one
 * _gwWlConf element. The Boolean setters store "1" or "0", and the Boolean getters parse these
 * back, returning null for anything else. toXml writes an optional op attribute, then an optional
 * col attribute joining the requested keys with '&', then every stored pair. It returns null on
 * failure.
 */
package com.sn.vhome.xml;

import com.sn.vhome.gateway.WirelessParam;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class WirelessConfigStanza implements XmlElement {
	private List<WirelessParam> items = new ArrayList<WirelessParam>();
	private OperationType operation = null;
	private String namespace = "nq:m-p";
	private Map<String , String> attributes = new HashMap<String , String>();;

	/**
	 * s must not be null, since unboxing a null Boolean throws NullPointerException.
	 */
	public void setSsidBroadcasted(Boolean s){
		if(s){
			this.attributes.put(WirelessParam.gwIsSSIDBroadcasted.getValue(), "1");
		}else{
			this.attributes.put(WirelessParam.gwIsSSIDBroadcasted.getValue(), "0");
		}
	}
	
	public void setSsidName(String name){
		this.attributes.put(WirelessParam.gwSSIDName.getValue(), name);
	}
	
	public void putAttribute(String key, String value){
		this.attributes.put(key, value);
	}
	public String getElementName() {
		return "_gwWlConf";
	}
	
	/**
	 * opened must not be null, for the same unboxing reason.
	 */
	public void setWirelessOpened(Boolean opened){
		if(opened){
			this.attributes.put(WirelessParam.gwIsWirelessOpened.getValue(), "1");
		}else{
			this.attributes.put(WirelessParam.gwIsWirelessOpened.getValue(), "0");
		}
	}
	
	public void setSsidKey(String key){
		this.attributes.put(WirelessParam.gwSSIDKey.getValue(), key);
	}
	
	public String getSsidName(){
		return this.attributes.get(WirelessParam.gwSSIDName.getValue());
	}
	
	/**
	 * An absent key gives null, but a non-numeric value makes Integer.valueOf throw
	 * NumberFormatException; this getter does not catch it, unlike the Boolean getters.
	 */
	public Integer getChannel(){
		String ch = this.attributes.get(WirelessParam.gwChannel.getValue());
		if(ch ==  null)
			return null;
		else
			return Integer.valueOf(ch);
	}
	
	public String getSsidKey(){
		return this.attributes.get(WirelessParam.gwSSIDKey.getValue());
	}
	
	public Boolean getSsidBroadcasted(){
		// -1 is the fallback: an absent key, which makes trim throw, or a blank or non-numeric
		// value leaves i at -1, which the switch turns into null. For example, " 1 " trims to 1
		// and gives true, and "2" gives null.
		Integer i = -1;
		try{
			i = Integer.valueOf(this.attributes.get(WirelessParam.gwIsSSIDBroadcasted.getValue()).trim());
		}catch(Exception e){
		}
		
		Boolean result = null;
		switch (i) {
		case 0:
			result = false;
			break;
		case 1:
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	public Boolean getWirelessOpened(){
		// Parses like getSsidBroadcasted: "0" gives false, "1" gives true, and anything else, or
		// an absent key, gives null.
		Integer i = -1;
		try{
			i = Integer.valueOf(this.attributes.get(WirelessParam.gwIsWirelessOpened.getValue()).trim());
		}catch(Exception e){
		}
		
		Boolean result = null;
		switch (i) {
		case 0:
			result = false;
			break;
		case 1:
			result = true;
			break;
		default:
			break;
		}
		return result;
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
			
			// The trailing '&' is cut off; values p and q give "p&q&", then "p&q".
			if(this.items.size() > 0){
				StringBuffer buffer = new StringBuffer();
				for(WirelessParam paramKey : this.items){
					buffer.append(paramKey.getValue()).append("&");
				}
				xmlSerializer.attribute(null, "col", buffer.toString().substring(0, buffer.length() - 1));
			}
			
			// Attributes are written in HashMap iteration order, not in the order the setters ran.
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
