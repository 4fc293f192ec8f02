/*
 * Serializable record with a name, path, tag, a JSON-encoded item list, integer state and flag
 * codes, a creation time and ordering fields, exposed through getters and setters. Its natural
 * ordering is descending by sortKey, so sorting a list puts the largest key first.
 */
package com.sn.vhome.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordEntry implements Serializable, Comparable {

	
	private String name;
	private String title;
	private String alias;
	private String itemsJson;
	/**
	 * -1 marks state, flag, priority, sortKey, level and count as not set. The boolean constructor
	 * stores only 0 or 1 in state and flag.
	 */
	private int state = -1;
	private int flag = -1;
	private String path;
	private String tag;
	private String remark;
	private long createdTime;
	private int priority = -1;
	private long sortKey = -1;
	private String extraNote;
	private int level = -1;
	private int count = -1;
	/**
	 * Unlike the fields above, sequence has no -1 default and starts at 0.
	 */
	private int sequence;

	public RecordEntry() {
		
	}
	
	public RecordEntry(String name,String path,String tag, String itemsJson, int state, int flag,long createdTime,int priority) {
		this.name = name;
		this.path = path;
		this.tag = tag;
		this.itemsJson = itemsJson;
		this.state = state;
		this.flag = flag;
		this.createdTime = createdTime;
		this.priority = priority;
	}

	/**
	 * Encodes items as a JSON array string in list order, for example ["a","b"]. items must be
	 * non-null because size() is called on it. The two booleans become 1 for true and 0 for false.
	 */
	public RecordEntry(String name,String path,String tag, List<String> items, boolean state, boolean mode, long createdTime, int priority) throws JSONException {
		this.name = name;
		JSONArray jsonArray = new JSONArray();
		for(int i=0;i<items.size();i++){
			jsonArray.put(items.get(i));
		}
		this.path = path;
		this.tag = tag;
		this.itemsJson = jsonArray.toString();
		this.state = (!state) ? 0 : 1;
		this.flag = (!mode) ? 0 : 1;
		this.createdTime = createdTime;
		this.priority = priority;
	}
	
	public int getSequence() {
		return sequence;
	}

	/**
	 * Orders by sortKey, largest first. A key of 5 against 3 returns -1, so 5 sorts first. Equal
	 * keys, including two unset -1 keys, return 0. Comparing with > and < avoids narrowing a long
	 * difference to int, which could flip the sign for keys far apart.
	 */
	public int compareBySortKey(RecordEntry other) {
		if (this.getSortKey() > other.getSortKey()) {
			return -1;
		} else  if (this.getSortKey() < other.getSortKey()){
			return 1;
		} else {
			return 0;
		}
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSortKey(long sortKey) {
		this.sortKey = sortKey;
	}

	public int getLevel() {
		return level;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Raw Comparable: the argument is cast to RecordEntry, so comparing against any other type
	 * throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		return compareBySortKey((RecordEntry) o);
	}

	public String getName() {
		return name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTitle() {
		return title;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setItemsJson(String itemsJson) {
		this.itemsJson = itemsJson;
	}

	public String getPath() {
		return path;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTag() {
		return tag;
	}

	public void setExtraNote(String extraNote) {
		this.extraNote = extraNote;
	}

	public int getState() {
		return state;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public int getFlag() {
		return flag;
	}

	public int getPriority() {
		return priority;
	}

	public String getAlias() {
		return alias;
	}

	public long getSortKey() {
		return sortKey;
	}

	public String getItemsJson() {
		return itemsJson;
	}

	public String getRemark() {
		return remark;
	}

	public String getExtraNote() {
		return extraNote;
	}
}
