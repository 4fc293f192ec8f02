/*
 * Serializes FileEntry records into a standalone _niFileT element. After entries are added, toXml
 * writes the optional op and col attributes and the extra attribute map on the root. It then
 * either puts a single entry's attributes on the root or writes one i child per entry. Any
 * exception is printed and makes the result null.
 */
package com.sn.vhome.protocol.ni;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sn.vhome.device.http.FileKey;
import com.sn.vhome.xml.OperationType;
import com.sn.vhome.xml.XmlElement;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * 文件列表
 * 
 *
 */
public class FileListRequest implements XmlElement {
	
	/** 文件对象信息
	 */
	private List<FileEntry> entries = new ArrayList<FileEntry>();
	
	/**
	 * The order in which entries are added is the order of the i children when there are several
	 * entries.
	 */
	public void addEntry(FileEntry entry){
		this.entries.add(entry);
	}
	
	/**
	 * FileKey keys are joined with & into col; the attribute is omitted when the list is empty.
	 */
	private List<FileKey> columns = new ArrayList<FileKey>();
	
	private OperationType operation = null;
	
	private Map<String, String> attributes=new HashMap<String, String>();

	/** XML标签名
	 * @return
	 */
	public String getTagName() {
		return "_niFileT";
	}
	
	@Override
	public String toXml() {
		 StringBuilder buf = new StringBuilder();
		    StringWriter writer = new StringWriter();
		    
		    try {
		        // A fresh factory and serializer are made on each call, and startDocument is never
		        // called, so the output has no XML declaration.
		        XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
		        serializer.setOutput(writer);
		        serializer.startTag(null, getTagName());
		        	if (operation != null){
		        		serializer.attribute(null, "op", operation.toString());
		        	}
		        	
		        	if (columns.size() > 0) {
		        		StringBuffer value = new StringBuffer();
		        		for (FileKey b : columns) {
		        			 value.append(b.getKey()).append("&");
						}
		        		// Keys a and b build a&b&, and the substring drops the last character to
		        		// give a&b.
		        		serializer.attribute(null, "col",  value.toString().substring(0, value.length() - 1));
					}
		        	
		        	for(Map.Entry<String, String> tmp:attributes.entrySet()) {
		    			serializer.attribute(null,tmp.getKey(),tmp.getValue());
		    		}
		    		
		        // Exactly one entry puts its pairs on the root tag. Zero entries give no i
		        // children, and two or more give one i child each.
		        if (this.entries.size() == 1)
		        {
		        	FileEntry entry = this.entries.get(0);
		        	for(Map.Entry<String, String> tmp:entry.attributes.entrySet()) {
		    			serializer.attribute(null,tmp.getKey(),tmp.getValue());
		    		}
		        }
		        else
		        {
		        	for (FileEntry entry : this.entries)
			        {
		        		serializer.startTag(null, "i");
		        		for(Map.Entry<String, String> tmp:entry.attributes.entrySet()) {
			    			serializer.attribute(null,tmp.getKey(),tmp.getValue());			    			
			    		}
		        		serializer.endTag(null, "i");
			        }
		        }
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
		    
		    // Null tells the caller that serialization failed.
		    return null;
	}

}
