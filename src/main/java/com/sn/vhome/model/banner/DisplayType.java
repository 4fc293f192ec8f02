/*
 * Four display kinds, each holding a string value identical to its constant name.
 */
package com.sn.vhome.model.banner;

public enum DisplayType {
	Rows("Rows"),
	image("image"),
	link("link"),
	Total("Total");
	
	private String value;
	DisplayType(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
}
