/*
 * Gateway optimization steps, each with a code from 0 to 5 equal to its declaration position.
 */
package com.sn.vhome.ui.gateway;

enum GWOptimizationItem {
	wifi(0),
	web(1),
	firewall(2),
	portal(3),
	cleardata(4),
	channel(5);
	
	private int code;
	
	private GWOptimizationItem(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
