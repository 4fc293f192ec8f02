/*
 * Holds one task's attributes in a string map read directly by TaskTMessage.toXml.
 */
package com.sn.vhome.xmlmodel;

import com.sn.vhome.constants.TaskKey;

import java.util.HashMap;
import java.util.Map;

public class TaskItem {
	final TaskTMessage owner;
	Map<String, String> attributes;
	
	public TaskItem(TaskTMessage taskTMessage) {
		this.owner = taskTMessage;
		attributes=new HashMap<String, String>();
	}
	public String getTaskId(){
		return this.attributes.get(TaskKey.swTaskID.getValue());
	}
	
	/**
	 * Any key is accepted. The getters below only see values stored under the matching TaskKey
	 * entries, and they return null otherwise.
	 */
	public void setAttribute(String attribute, String value) {
		this.attributes.put(attribute, value);		
	}
	
	public String getTaskName(){
		return this.attributes.get(TaskKey.swTaskName.getValue());
	}
	
	public String getTaskType(){
		return this.attributes.get(TaskKey.swTaskType.getValue());
	}
	
	public String getRepeat(){
		return this.attributes.get(TaskKey.swRepeat.getValue());
	}
	
	public String getControlPointList(){
		return this.attributes.get(TaskKey.swControlPointList.getValue());
	}

}
