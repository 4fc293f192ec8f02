/*
 * Task record field names; swTaskID shares its "TId" string with SlotKey.swTaskID.
 */
package com.sn.vhome.constants;

public enum TaskKey {
	// Task ID
	swTaskID("TId"), 
	swTaskName("Name"),
	swTaskType("Type"), 
	swRepeat("Rep"),
	/**
	 * 控制项列表
	 */
	swControlPointList("Cpl");	

	private final String value;

	private TaskKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
