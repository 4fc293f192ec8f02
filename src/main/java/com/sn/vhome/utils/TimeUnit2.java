/*
 * Time units whose labels are the keys of the map built by DateTimeUtil.splitDuration.
 */
package com.sn.vhome.utils;

/**
 * 时间单位
 */
public enum TimeUnit2 {
	/** 小时 */
	hour("hour"),
	/** 分钟 */
	min("min"),
	/** 秒 */
	second("second"),
	/** 天 */
	day("day");
	
	private final String label;
	
	TimeUnit2(String label){
		this.label = label;
	}
	
	public String getLabel(){
		return label;
	}
	
}
