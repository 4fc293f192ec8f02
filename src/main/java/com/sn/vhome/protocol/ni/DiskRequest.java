/*
 * Builds a self-contained _niDisk element whose content is attributes only. These are an optional
 * op, a col list built from StorageKey keys, and free key/value pairs set through setAttribute.
 * toXml serializes them with a fresh XmlPull serializer and returns null if any step throws.
 */
package com.sn.vhome.protocol.ni;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sn.vhome.device.http.StorageKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 硬盘管理
 */
public class DiskRequest implements XmlElement {

	/**
	 * Storage keys are joined with & into col; an empty list omits the attribute.
	 */
	private List<StorageKey> items = new ArrayList<StorageKey>();
	
	private OperationType operation = null;
	
	/**
	 * Written in HashMap iteration order; setting the same key again replaces its earlier value.
	 */
	private Map<String, String> attributes=new HashMap<String, String>();

	/** XML标签名
	 * @return
	 */
	public String getTagName() {
		return "_niDisk";
	}
	
	/**
	 * Returns null both for an absent key and for a key that was stored with a null value.
	 */
	public String getAttribute(String key)
	{
		if (!this.attributes.containsKey(key))
		{
			return null;
		}
		return this.attributes.get(key);
	}
	
	public void setAttribute(String key,String value) {
		this.attributes.put(key, value);
	}

	@Override
	public String toXml() {
		 StringBuilder buf = new StringBuilder();
		    StringWriter writer = new StringWriter();
		    
		    try {
		        XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
		        serializer.setOutput(writer);
		        serializer.startTag(null, getTagName());
		        	if (operation != null){
		        		serializer.attribute(null, "op", operation.toString());
		        	}
		        	
		        	if (items.size() > 0) {
		        		StringBuffer value = new StringBuffer();
		        		for (StorageKey b : items) {
		        			 value.append(b.getKey()).append("&");
						}
		        		// The trailing & is dropped: keys a and b build a&b& and then a&b.
		        		serializer.attribute(null, "col",  value.toString().substring(0, value.length() - 1));
					}
		        	
		        	for(Map.Entry<String, String> tmp:attributes.entrySet()) {
		    			serializer.attribute(null,tmp.getKey(),tmp.getValue());
		    		}
		    		
		        
		        // No child elements are written, so all request data sits in the root attributes.
		        serializer.endTag(null, getTagName());
		        
		        serializer.endDocument();
		        writer.flush();
		        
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
		    
		    // Returned only after a caught exception has been printed.
		    return null;
	}

}
