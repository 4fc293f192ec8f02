/*
 * Holds one media statistics entry as string attributes read directly by ResultRequest; typed
 * setters store text and getters parse it back to int.
 */
package com.sn.vhome.protocol.ni;

import java.util.HashMap;
import java.util.Map;

import com.sn.vhome.device.http.MediaStatKey;

public class MediaEntry {

	Map<String, String> attributes = new HashMap<String, String>();
	
	public int getDays(){
		int ret = 0;
		
		try {
			// A missing key or non-numeric text throws here, so "12" gives 12 while null or "abc"
			// prints a trace and gives 0.
			ret = Integer.valueOf(this.attributes.get(MediaStatKey.niDays.getKey()));
		} catch(Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		
		return ret;
	}
	
	public void setMediaType(MediaType type) {
		// Stores the enum's code as text, "1" for Video and "2" for Picture; a null type throws
		// from the switch.
		switch(type) {
		case Video:
			this.attributes.put(MediaStatKey.niMediaType.getKey(), "" + MediaType.Video.getValue());
			break;
		case Picture:
			this.attributes.put(MediaStatKey.niMediaType.getKey(), "" + MediaType.Picture.getValue());
			break;
		}
	}
	
	public void setDid(String did) {
		this.attributes.put(MediaStatKey.niDid.getKey(), did);
	}
	
	public void putAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public int getUsedSpace() {
		int ret = 0;
		try{
			ret = Integer.valueOf(this.attributes.get(MediaStatKey.niUsedSpace.getKey()));
		} catch(Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		
		return ret;
	}
}
