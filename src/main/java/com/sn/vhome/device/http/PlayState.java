/*
 * Names two play states, each holding a fixed integer value.
 */
package com.sn.vhome.device.http;

public  enum PlayState{
	
	NORMAL(1),
	PAUSE(2);
	private PlayState(Integer value) {
		this.value = value;
	}

	private Integer value;
	
}
