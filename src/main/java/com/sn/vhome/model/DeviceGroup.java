package com.sn.vhome.model;

/**
 * A group of devices with a name, Category and description.
 */
public class DeviceGroup {
	private String name;
	private Category kind;
	private String description;
	
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param kind the kind to set
	 */
	public void setKind(Category kind) {
		this.kind = kind;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the kind
	 */
	public Category getKind() {
		return kind;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
}
