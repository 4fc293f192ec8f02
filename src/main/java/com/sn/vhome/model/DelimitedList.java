package com.sn.vhome.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 以'-'为分隔线的列表
 * 
 *
 */
public class DelimitedList {
	private String joined;
	
	private long timestamp;
	
	private String label;
	
	public DelimitedList() {
		
	}
	
	/**
	 * Each value gets a trailing '-', e.g. ("a","b") gives "a-b-". Returns null for no values.
	 */
	public static String join (String... values) {
		if(values == null || values.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < values.length; i++) {
			sb.append(values[i]);
			sb.append("-");
		}
		return sb.toString();
	}
	
	public List<String> getValueList() {
		List<String> result = new ArrayList<String>();
		if(this.joined == null || "".equals(this.joined)) {
			return result;
		}
		// split drops trailing empty strings, so "a-b-" gives [a, b]. Values that contain '-'
		// split apart.
		String[] arr = this.joined.split("-");
		result.addAll(Arrays.asList(arr));
		return result;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @param joined the joined to set
	 */
	public void setJoined(String joined) {
		this.joined = joined;
	}
	
	public void setValues(String... values) {
		this.joined = DelimitedList.join(values);
	}

	/**
	 * @return the joined
	 */
	public String getJoined() {
		return joined;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	
	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	
}
