/*
 * Enumerates URL kinds with fixed integer codes read through getValue; NONE carries -1.
 */
package com.sn.vhome.model.device;

public enum UrlType {
	IDL_URL(1), // 截图url
	IML_URL(2), // 留影url
	MSL_URL(3), // 直播后的录像url
	NONE(-1); // 未知的url
	private final int value;
	UrlType(int value){
		this.value = value;
	}
	public int getValue(){
		return this.value;
	}
}
