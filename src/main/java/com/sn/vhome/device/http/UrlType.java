/*
 * Numbers the IDL, IML and MSL URL kinds and NullUrl as 1 to 4, read through getValue.
 */
package com.sn.vhome.device.http;

public enum UrlType {
	
	IDLUrl(1),IMLUrl(2),MSLUrl(3),NullUrl(4);
	private Integer value;
	private UrlType(Integer value) {
		this.value = value;
	}
	public Integer getValue() {
		return value;
	}
	
}
