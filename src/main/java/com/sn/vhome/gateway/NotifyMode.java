package com.sn.vhome.gateway;

/**
 * 子设备是否通告
 */
public enum NotifyMode {
	/**
	 * 不通告
	 */
	none,
	/**
	 * 通告
	 */
	notify
}
