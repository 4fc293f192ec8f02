/*
 * Numeric codes stored in the type column to keep cache kinds apart.
 */
package com.sn.vhome.database;

/**
 * 定义数据库中的缓存类型
 *
 */
public enum CacheType {
	subdev(0), strategy(1), ipc(2), msg(3);
	
	private int value;
	CacheType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
