/*
 * Serializes a timer request as one XML element named by getTagName. Callers set hostMac and mode
 * and add TimerestItem entries. toXml then writes op, col, hostMac and mode as root attributes,
 * followed by the entries. A single entry's attributes merge onto the root, while zero or several
 * entries become child i elements. Each call uses a fresh serializer and StringWriter, and any
 * exception is printed and turns the result into null.
 */
package com.sn.vhome.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import com.sn.vhome.gateway.HostTimerestKey;

public class TimerestRequest implements XmlElement{
	
			private List<HostTimerestKey> items=new ArrayList<HostTimerestKey>();

			private OperationType op=null;
			
			private String prefix="nq:m-p";
			/**
			 * Like mode, this is written as an attribute only when set, and null leaves it out.
			 */
			private String hostMac=null;
			
			private String mode=null;
			
			private List<TimerestItem> timerests=new ArrayList<TimerestItem>();
			
			@Override
			public String toXml() {
			
				StringBuilder builder=new StringBuilder();
				
				StringWriter writer=new StringWriter();
				
				try {
					
					XmlPullParserFactory xmlFactoryObject=XmlPullParserFactory.newInstance();
					
					XmlSerializer serializer=xmlFactoryObject.newSerializer();
					
					serializer.setOutput(writer);
					
					// Every root attribute must be written before the first child i tag, because
					// the serializer refuses attributes once content has begun.
					serializer.startTag(null,this.getTagName());
					
					if(op!=null){
						
							serializer.attribute(null, "op", op.toString());
						
						}
					
					if(items.size()>0){
								
								StringBuffer colsBuffer=new StringBuffer();
								
								for(HostTimerestKey col:items){
									
										colsBuffer.append(col.getValue()).append("&");
									
									}
							
									// Keys are joined with '&' and the trailing one is cut, so
									// keys p and q give "p&q".
									serializer.attribute(null, "col", colsBuffer.toString().substring(0, colsBuffer.length()-1));
							
							}
					
					if(null!=hostMac){
						
								serializer.attribute(null, HostTimerestKey.hostMac.getValue(), hostMac);
						
						}
					
					if(null!=mode){
						
								serializer.attribute(null, HostTimerestKey.mode.getValue(), mode);
						
						}
					
					// A single entry's attributes go directly on the root element
					if(timerests.size()==1){
						
						for(Map.Entry<String, String>entry:timerests.get(0).attributes.entrySet())
								
								serializer.attribute(null, entry.getKey(), entry.getValue());
							
							
					}else{
						
							// With no entries the loop does nothing and the root element is left
							// empty.
							for(TimerestItem ti:timerests){
								
									serializer.startTag(null, "i");
										
									for(Map.Entry<String, String>entry:ti.attributes.entrySet())
										
											serializer.attribute(null, entry.getKey(), entry.getValue());
											
									serializer.endTag(null, "i");
								}
						}
					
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
			
			public void addTimerest(TimerestItem item){
				
					timerests.add(item);
				
				}
			
			
			public void setHostMac(String hostMac) {
				this.hostMac = hostMac;
			}
			
			public String getTagName(){
				
					return "_gwTrestT";
				
				}


			public void setMode(String mode) {
				this.mode = mode;
			}


			/**
			 * Returns the live list, so entries a caller adds to it are serialized by the next
			 * toXml call.
			 */
			public List<TimerestItem> getTimerests() {
				return timerests;
			}
	}
