/*
 * Holds one calendar item as string attributes keyed by CalendarKey names; CalendarRequest reads
 * this map directly and writes each pair as an XML attribute.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

import com.sn.vhome.device.http.CalendarKey;

public class CalendarEntry {

	Map<String, String> attributes = new HashMap<String, String>();
	
	public String getDay() {
		return this.attributes.get(CalendarKey.niDay.getKey());
	}
	
	/**
	 * The int is stored as decimal text, so 3 becomes "3".
	 */
	public void setBefore(int days) {
		this.attributes.put(CalendarKey.niBefore.getKey(), ((Integer)days).toString());
	}
	
	public void setDid(String did) {
		if(did != null)
			this.attributes.put(CalendarKey.niDid.getKey(), did);
	}
	
	public void putAttribute(String key, String value) {
		attributes.put(key, value);
	}
	
	public void setDaysAgo(int days) {
		this.attributes.put(CalendarKey.niDaysAgo.getKey(), ((Integer)days).toString());
	}
	
	/**
	 * A null day is ignored and any earlier value is kept; otherwise surrounding spaces are
	 * trimmed before the value is stored.
	 */
	public void setDay(String day) {
		if(day != null) {
			this.attributes.put(CalendarKey.niDay.getKey(), day.trim());
		}
	}
}
