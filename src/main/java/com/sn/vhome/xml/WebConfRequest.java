/*
 * Serializes a request as one XML element named by getTagName. The element carries an optional op
 * attribute, an ampersand-joined col attribute of WebKeyParam values, and every stored attribute
 * on the root, with no children. setWebKey and put both write into the same attribute map, and
 * getWebKey reads back the value stored under the gwWebKey name. toXml builds a new serializer on
 * each call and returns null after printing the trace if anything throws.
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

import com.sn.vhome.gateway.WebKeyParam;

public class WebConfRequest implements XmlElement{
	
			private List<WebKeyParam> items=new ArrayList<WebKeyParam>();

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
					
						// Skipped when no keys exist. Otherwise the final '&' is dropped, turning
						// keys m and n into "m&n".
						if(items.size()>0){
							
									StringBuffer colsBuffer=new StringBuffer();
									
									for(WebKeyParam col:items)
											colsBuffer.append(col.getValue()).append("&");
									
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
				
				// Reached only after an exception, so callers must handle a null result.
				return null;

			}
			
			public void setWebKey(String webKey) {
				// Stored as an ordinary attribute, so a later put with the gwWebKey name
				// overwrites it, and it is serialized with the rest.
				attributes.put(WebKeyParam.gwWebKey.getValue(),webKey);
			}
			
			
			public void put(String key,String value){
				
					attributes.put(key, value);
				
				}
			
			public String getTagName(){
				
				return "_gwWebConf";
				
			}
			
			public String getWebKey(){
					return attributes.get(WebKeyParam.gwWebKey.getValue());
				}
	}
