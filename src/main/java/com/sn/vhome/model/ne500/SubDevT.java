package com.sn.vhome.model.ne500;

/***
 * 子设备属性
 */
public enum SubDevT {

	swDeviceID("Did"),
	swDeviceName("Name"),
	swDeviceType("Dtype"),
	swDeviceCode("Code"),
	swSubKey("SubKey"),
	swPower("Power"),
	swConStatus("CStatus"),//连接状态
	swValue("Val"),//状态值
	swAppliance("Appl"),//智能设备
	swKid("Kid"),
	swLastTime("LTime"),
	swExecute("Exe"),
	swAddress("Addr"),
	swFeature("F"),
	swPrivate("Pri"),
	;
	private final String key;
	private SubDevT(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
}
