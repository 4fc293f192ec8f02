/*
 * Collects GwConfigKey columns through addItem and string attributes through put. toXml writes
 * them as a single XML element named by getTagName: an optional op attribute, an ampersand-joined
 * col attribute, then every stored attribute on the root, with no child elements. The same
 * attribute map is exposed through getAttributes and read by the two address getters, so values
 * any caller places there show up both in the getters and in the next serialization. Serialization
 * errors are printed and yield null.
 */
package com.sn.vhome.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.sn.vhome.gateway.GwConfigKey;

public class WanConfRequest implements XmlElement{
	
			private List<GwConfigKey> items=new ArrayList<GwConfigKey>();

			private OperationType op=null;
			
			private String prefix="nq:m-p";
			
			/**
			 * Shared by put, getAttributes and the address getters, and a repeated key keeps only
			 * the last value.
			 */
			private Map<String,String>attributes=new HashMap<String,String>();
			
			@Override
			public String toXml() {
			
				StringBuilder builder=new StringBuilder();
				
				StringWriter writer=new StringWriter();
				
				try {
					
					XmlPullParserFactory xmlFactoryObject=XmlPullParserFactory.newInstance();
					
					XmlSerializer serializer=xmlFactoryObject.newSerializer();
					
					serializer.setOutput(writer);
					
					serializer.startTag(null,this.getTagName());
					
					
					
					if(op!=null){
								
								serializer.attribute(null, "op", op.toString());
								
							}
					
					if(items.size()>0){
							
							StringBuffer colsBuffer=new StringBuffer();
							
							for(GwConfigKey wiKey:items){
									
									colsBuffer.append(wiKey.getValue()).append("&");
									
								}
							
								// Adding keys a and b gives "a&b&" in the buffer, and the
								// substring removes the last character to leave "a&b".
								serializer.attribute(null, "col", colsBuffer.toString().substring(0, colsBuffer.length()-1));
						
						}
					
					for(Map.Entry<String, String>entry:attributes.entrySet())
								serializer.attribute(null, entry.getKey(), entry.getValue());
						
					serializer.endTag(null,this.getTagName());
				
					serializer.endDocument();
				
					writer.flush();
				
					builder.append(writer.toString());
					
					return builder.toString();
				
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
			
			public void addItem(GwConfigKey key){
				
					items.add(key);
				
				}
			
			public void put(String key,String value){
				
					attributes.put(key, value);
				
				}

			public String getTagName(){
				
				return "_gwWanConf";
				
			}

			/**
			 * Returns the map itself rather than a copy, so changes made through it reach toXml.
			 */
			public Map<String, String> getAttributes() {
				return attributes;
			}
			
			public String getWanIpAddress(){
				
					return attributes.get(GwConfigKey.gwWanIPAddr.getValue());
				
				}
			
			public String getExtIp(){
				
					return attributes.get(GwConfigKey.gwExtIp.getValue());
				
				}
	}
