package com.sn.vhome.model;

import java.io.Serializable;

/**
 * A named on/off option.
 */
public class ToggleOption implements Serializable {
	private String name;
	private boolean enabled;
	
	public ToggleOption(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param enabled the status to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
