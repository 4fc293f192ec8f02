package com.sn.vhome.gateway;

/**
 * 设备在线状态
 */
public enum OnlineState {
	/**
	 * 设备在线
	 */
	online,
	/**
	 * 设备离线
	 */
	offline
}
