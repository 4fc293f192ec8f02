/*
 * Names the JSON keys a server reply carries; getValue returns the key string, for example Code
 * gives "code".
 */
package com.sn.vhome.task;

/**
 * 应答数据
 * 
 *
 */
public enum ResponseKey {
	Code("code"), //应答状态号
	Message("msg"), //应答文字
	Request("request"), //客户端请求数据
	Data("data"); //数据
		
	private ResponseKey(String v) {
		value = v;
	}
	
	public String getValue() {
		return value;
	}

	/**
	 * The null initializer runs before the constructor body, so each constant still ends up with
	 * the string passed to its constructor.
	 */
	private String value = null;
}
