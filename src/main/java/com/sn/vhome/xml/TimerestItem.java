/*
 * Wraps the attributes of one timer entry as a string map. TimerestRequest.toXml writes this map
 * directly, and the day and interval are read or set under fixed HostTimerestKey names.
 */
package com.sn.vhome.xml;

import java.util.HashMap;
import java.util.Map;

import com.sn.vhome.gateway.HostTimerestKey;

public class TimerestItem{
	
		Map<String,String>attributes=new HashMap<String,String>();

		public String getDay() {
			return attributes.get(HostTimerestKey.TimerestDay.getValue());
		}
		
		public String get(String key){
			
				return attributes.get(key);
			
			}
		
		public void put(String key,String value){
			
				attributes.put(key, value);
			
			}


		public String getInterval() {
			return attributes.get(HostTimerestKey.TimerestInterval.getValue());
		}


		public void setInterval(String interval) {
			// Replaces any earlier interval value.
			attributes.put(HostTimerestKey.TimerestInterval.getValue(), interval);
		}
	
	}
