/*
 * The two sharing actions, stored by name in the share JSON and read back with valueOf.
 */
package com.sn.vhome.model.b.event;

/**
 * 分享类型
 * 
 *
 */
enum ShareOperator {
	Open,
	Close
}
