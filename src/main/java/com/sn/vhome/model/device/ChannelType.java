/*
 * Two channel kinds, each tied to a fixed string code: Live is "1" and Chan is "2".
 */
package com.sn.vhome.model.device;

public enum ChannelType {
	Live("1"),Chan("2");
	private String code;
	
	private ChannelType(String feature) {
		this.code = feature;
	}
	
	public String getCode() {
		return this.code;
	}
}
