/*
 * Serializes a batch of DeviceSettings into a standalone _niDefT element using an XmlPull
 * serializer. Callers add entries with addEntry and then call toXml. toXml writes the optional op
 * and col attributes and the extra attribute map, then each entry's key/value pairs. It reads each
 * entry's pairs directly from the package-private values field of DeviceSettings.
 */
package com.sn.vhome.protocol.ni;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sn.vhome.device.http.CameraParamKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/***
 * _niDefT 请求：只有一个条目时其参数直接作为根标签的属性，
 * 多个条目时每个条目写成一个 i 子标签。
 */
public class DefaultSettingsRequest implements XmlElement {
	
	/** 设置的内容信息
	 */
	private List<DeviceSettings> entries = new ArrayList<DeviceSettings>();
	
	/**
	 * The order in which entries are added is the order of the i children; adding the same object
	 * twice writes it twice.
	 */
	public void addEntry(DeviceSettings entry){
		this.entries.add(entry);
	}
	
	public List<DeviceSettings> getEntries() {
		return entries;
	}
	
	/**
	 * Column keys are joined with & into the col attribute; nothing is written while the list is
	 * empty.
	 */
	private List<CameraParamKey> columns = new ArrayList<CameraParamKey>();
	
	private OperationType operation = null;
	
	/**
	 * Extra root attributes are written after op and col in HashMap iteration order, so their
	 * order in the output is not fixed.
	 */
	private Map<String, String> attributes=new HashMap<String, String>();

	/** XML标签名
	 * @return
	 */
	public String getTagName() {
		return "_niDefT";
	}
	
	@Override
	public String toXml() {
		 StringBuilder buf = new StringBuilder();
		    StringWriter writer = new StringWriter();
		    
		    // A new factory and serializer are made on each call, so no serializer state carries
		    // over between calls. startDocument is never called, so no XML declaration comes
		    // before the root tag.
		    try {
		        XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
		        serializer.setOutput(writer);
		        serializer.startTag(null, getTagName());
		        	if (operation != null){
		        		serializer.attribute(null, "op", operation.toString());
		        	}
		        	
		        	if (columns.size() > 0) {
		        		StringBuffer value = new StringBuffer();
		        		for (CameraParamKey b : columns) {
		        			 value.append(b.getKey()).append("&");
						}
		        		// Every key is followed by &, so the last character is cut off: keys a and
		        		// b give a&b& and then a&b.
		        		serializer.attribute(null, "col",  value.toString().substring(0, value.length() - 1));
					}
		        	
		        	for(Map.Entry<String, String> tmp:attributes.entrySet()) {
		    			serializer.attribute(null,tmp.getKey(),tmp.getValue());
		    		}
		    		
		        // With zero entries the else branch runs an empty loop, leaving only the root
		        // attributes and no i children.
		        if (this.entries.size() == 1)
		        {
		        	DeviceSettings entry = this.entries.get(0);
		        	for(Map.Entry<String, String> tmp:entry.values.entrySet()) {
		    			serializer.attribute(null,tmp.getKey(),tmp.getValue());
		    		}
		        }
		        else
		        {
		        	for (DeviceSettings entry : this.entries)
			        {
		        		serializer.startTag(null, "i");
		        		for(Map.Entry<String, String> tmp:entry.values.entrySet()) {
			    			serializer.attribute(null,tmp.getKey(),tmp.getValue());			    			
			    		}
		        		serializer.endTag(null, "i");
			        }
		        }
		        serializer.endTag(null, getTagName());
		        
		        serializer.endDocument();
		        writer.flush();
		        
		        // buf starts empty, so the result is just the serialized text.
		        return buf.append(writer.toString()).toString();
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
		    
		    // This is reached only after an exception was caught and printed, so callers must
		    // handle a null result.
		    return null;
	}

}
