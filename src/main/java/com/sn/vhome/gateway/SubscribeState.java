package com.sn.vhome.gateway;

/**
 * 是否订阅
 */
public enum SubscribeState {
	/**
	 * 不订阅
	 */
	none,
	/**
	 * 已订阅
	 */
	subscribed
}
