/*
 * Serializes a request as one XML element named by getTagName. The element holds an optional op
 * attribute, an ampersand-joined col attribute of GwIdentityKey values, and all attributes added
 * through put. Each toXml call builds a new serializer and StringWriter and writes only the root
 * element, with attributes and no children. It returns the text, or null after printing the trace
 * if serialization throws.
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

import com.sn.vhome.gateway.GwIdentityKey;

public class SysinfoRequest implements XmlElement{
	
			private List<GwIdentityKey> items=new ArrayList<GwIdentityKey>();

			private OperationType op=null;
			
			private String prefix="nq:m-p";
			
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
					
					// An empty key list leaves out the col attribute. Otherwise the values are
					// joined with '&' and the substring removes the final separator.
					if(items.size()>0){
							
							StringBuffer colsBuffer=new StringBuffer();
							
							for(GwIdentityKey wiKey:items){
									
									colsBuffer.append(wiKey.getValue()).append("&");
									
								}
							
								serializer.attribute(null, "col", colsBuffer.toString().substring(0, colsBuffer.length()-1));
						
						}
					
					// HashMap iteration decides the attribute order, so the output can differ from
					// the order of the put calls.
					for(Map.Entry<String, String>entry:attributes.entrySet())
								serializer.attribute(null, entry.getKey(), entry.getValue());
						
					serializer.endTag(null,this.getTagName());
				
					// Flushes buffered output into the StringWriter before it is read.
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
			
			
			public void put(String key,String value){
				
					attributes.put(key, value);
				
				}
			
			public String getTagName(){
				
				return "_gwSysinfo";
				
			}
	}
