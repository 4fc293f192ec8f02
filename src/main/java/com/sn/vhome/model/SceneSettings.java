/*
 * Mutable scene record that copyFrom fills from a TaskItem or the setters fill field by field.
 */
package com.sn.vhome.model;

import com.sn.vhome.xmlmodel.TaskItem;

public class SceneSettings {

	private String id;
	private String name;
	private String status;	// 各状态以';'分隔
	private String extra;
	private String type;

	/**
	 * Overwrites all five fields, and sourceItem must not be null. Task id goes to id, task name
	 * to name, repeat to status, control point list to extra and task type to type.
	 */
	public void copyFrom(TaskItem sourceItem) {
		this.id = sourceItem.getTaskId();
		this.name = sourceItem.getTaskName();
		this.status = sourceItem.getRepeat();
		this.extra = sourceItem.getControlPointList();
		this.type = sourceItem.getTaskType();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the extra
	 */
	public String getExtra() {
		return extra;
	}

	public String getType() {
		return type;
	}

}
