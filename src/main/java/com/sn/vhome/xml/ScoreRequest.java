/*
 * Builds a single XML element named by getTagName, with an optional op attribute, a col attribute
 * listing GwScoreKey values, and every attribute stored through put. toXml creates a fresh
 * serializer on each call and writes into a StringWriter. All attributes land on the root element,
 * which has no children. On any exception the trace is printed and null is returned.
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

import com.sn.vhome.gateway.GwScoreKey;

public class ScoreRequest implements XmlElement{
	
			private List<GwScoreKey> items=new ArrayList<GwScoreKey>();

			private OperationType op=null;
			
			private String prefix="nq:m-p";
			
			/**
			 * This map is written verbatim onto the root element, and a put with an existing key
			 * replaces its value.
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
					
					// The col attribute is written only when keys exist. The trailing '&' is cut
					// off, so two keys x and y become "x&y".
					if(items.size()>0){
							
							StringBuffer colsBuffer=new StringBuffer();
							
							for(GwScoreKey wiKey:items){
									
									colsBuffer.append(wiKey.getValue()).append("&");
									
								}
							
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
			
			public String get(String key){
				
					// Returns null both for an absent key and for a key stored with a null value.
					return attributes.containsKey(key)?attributes.get(key):null;
				
				}
			
			public void put(String key,String value){
				
					attributes.put(key, value);
				
				}
			
			public String getTagName(){
				
				return "_gwScore";
				
			}
	}
