package com.sn.vhome.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds a set of tags stored as a ';'-separated string, plus a value, extra and label.
 */
public class TagSet {
	private String value;
	private String extra;
	private String label;
	
	/**
	 * Being a set, duplicate tags collapse and the order of getTagsString is not fixed.
	 */
	private Set<String> tags = new HashSet<String>();

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	
	/**
	 * @param tags the tags to set
	 */
	public void setTags(Set<String> tags) {
		this.tags = tags;
	}

	/**
	 * @return the extra
	 */
	public String getExtra() {
		return extra;
	}

	/**
	 * @param extra the extra to set
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Returns null only when tags is null, and an empty string for an empty set.
	 */
	public String getTagsString() {
		String result = null;
		if(this.tags != null) {
			StringBuilder sb = new StringBuilder();
			for(String s : this.tags) {
				sb.append(s).append(";");
			}
			result = sb.toString();
			if(result.endsWith(";")) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}
	
	public void addTags(String joinedTags) {
		if(joinedTags == null) {
			return;
		}
		// split drops trailing empties, but ";;a" still adds an empty tag. This throws if setTags
		// set tags to null.
		String[] arr = joinedTags.split(";");
		this.tags.addAll(Arrays.asList(arr));
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
}
