package com.sn.vhome.gateway;

/**
 * 设备网络组网类型
 */
public enum NetworkType {
	/**
	 * eth网络
	 */
	eth,
	/**
	 * wifi网络
	 */
	wifi
}
