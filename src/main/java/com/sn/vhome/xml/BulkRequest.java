/*
 * Serializes a request into one XML element named by getTagName, using an XmlPull serializer that
 * writes into a StringWriter. Callers add Item attribute maps through addItem and then call toXml.
 * toXml writes the optional op attribute, an ampersand-joined col attribute and then the items. A
 * single item is folded onto the root element, while zero or several items become child i
 * elements. Any serializer failure is printed, and toXml returns null instead of a string.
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

import com.sn.vhome.gateway.StatusKey;

public class BulkRequest implements XmlElement{
	
	
			private List<Item> items=new ArrayList<Item>();

			private List<StatusKey> columns=new ArrayList<StatusKey>();
			
			private OperationType op=null;
			
			private String prefix="ne:m-p";
			
			
			@Override
			public String toXml() {
			
				StringBuilder builder=new StringBuilder();
				
				StringWriter writer=new StringWriter();
				
				try {
					
					XmlPullParserFactory xmlFactoryObject=XmlPullParserFactory.newInstance();
					
					XmlSerializer serializer=xmlFactoryObject.newSerializer();
					
					serializer.setOutput(writer);
					
					// Every root-level attribute must be written before any child tag, because the
					// serializer rejects attribute calls once element content has started.
					serializer.startTag(null,this.getTagName());
					
					if(op!=null){
						
							serializer.attribute(null, "op", op.toString());
						
						}
					
					if(columns.size()>0){
								
								StringBuffer colsBuffer=new StringBuffer();
								
								for(StatusKey col:columns){
									
										colsBuffer.append(col.getValue()).append("&");
									
									}
							
									// Joins the column values with '&' and drops the trailing
									// separator, so columns with values a and b give col="a&b".
									serializer.attribute(null, "col", colsBuffer.toString().substring(0, colsBuffer.length()-1));
							
							}
					
					// A single item's attributes go directly on the root element
					if(items.size()==1){
						
						// Attributes come out in HashMap iteration order, not in the order they
						// were put.
						for(Map.Entry<String, String>entry:items.get(0).attributes.entrySet()){
								
								serializer.attribute(null, entry.getKey(), entry.getValue());
							
							}
					
					}else{
							
							// This branch also runs when there are no items, which leaves the root
							// element without children.
							for(Item item:items){
								
									serializer.startTag(null, "i");
										
									for(Map.Entry<String, String>entry:item.attributes.entrySet())
											serializer.attribute(null, entry.getKey(), entry.getValue());
											
									serializer.endTag(null, "i");
								}
						}
						
						serializer.endTag(null,this.getTagName());
				
					// Closes any open tags and flushes the serializer, so the StringWriter holds
					// the full text.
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
			
			
			public void addItem(Item item){
				
					items.add(item);
				
				}
			
			public String getTagName(){
				
					return "_gwRstT";
				
				}
	}
