/*
 * Action codes written as the tp attribute: add is "1", del "2", remove "3".
 */
package com.sn.vhome.xml;

public enum ActionType {
	add("1"),
	del("2"),
	remove("3");
	
	private String value;
	
	private ActionType(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
}
