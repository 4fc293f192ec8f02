package com.sn.vhome.model;

/**
 * 设备通知（只带设备 id）
 */
public class DeviceNotice {

	private final String did;

	public DeviceNotice(String did) {
		this.did = did;
	}

	public String getDid() {
		return did;
	}
}
