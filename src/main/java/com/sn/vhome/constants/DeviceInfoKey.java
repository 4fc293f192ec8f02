/*
 * Keys of the device-info map for "_swDevinf". GetDeviceInfoTask reads the type, type-name,
 * software-version and has-new-version keys, and SetDeviceInfoTask branches on swName and swNow.
 */
package com.sn.vhome.constants;

public enum DeviceInfoKey {
	swSn("Sn"), 
	swHardwareVersion("Hver"), 
	swSoftwareVersion("Sver"), 
	swOs("Os"), 
	swManufacture("Manf"),
	swSlotNum("Slnum"), 
	swLanguage("Lang"), 
	/**
	 * SetDeviceInfoTask URL-encodes only this key's value before sending.
	 */
	swName("Name"), 
	swDeviceType("Type"), 
	swDeviceTypeName("TypeN"), 
	swUptime("Upt"), 
	swHasNewVersion("Hasnv"),
	/**
	 * 最新版本
	 */
	swNewVersion("Nver"), 
	/**
	 * 软件版本描述说明
	 */
	swNewdescription("Ndesc"), 
	swNewUpgraderesult("Upres"), 
	/**
	 * 网关的当前时间
	 */
	swNow("Now"), 
	/**
	 * 网关状态灯
	 */
	swLEDStatus("Led"), 
	/**
	 * 防御状态
	 */
	swDefence("Def"),
	swSensorState("State");

	private final String value;

	private DeviceInfoKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
