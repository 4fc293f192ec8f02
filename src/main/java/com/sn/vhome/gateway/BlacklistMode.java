/*
 * Gives each blacklist mode a fixed integer code, 0 through 3, read back through getValue.
 */
package com.sn.vhome.gateway;

public enum BlacklistMode {
	/** 取消**/
	normal(0),
	/** 永久黑名单**/
	black(1),
	/** 短期限制**/
	timerest(2),
	/** 立即禁网**/
	immediately(3);
	
    private int value = -1;
	
	BlacklistMode(int value){
		this.value = value;
	}
	
	public int getValue(){
		return this.value;
	}
}
