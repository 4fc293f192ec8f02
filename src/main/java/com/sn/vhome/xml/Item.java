/*
 * Holds the attribute name-value pairs of one item, which BulkRequest.toXml reads directly.
 */
package com.sn.vhome.xml;

import java.util.HashMap;
import java.util.Map;

public class Item{
	
		Map<String,String>attributes=new HashMap<String,String>();
		
		public void put(String key,String value){
			
				attributes.put(key, value);
			
			}
	
	}
