package com.sn.vhome.utils;

/**
 * 日期间隔
 */
public enum DayDifference {
	/** 今天 */
	Today,
	/** 昨天*/
	YesterDay,
	/** 同年，同月，不同天 */
	SameMonth,
	/** 相同年，不同月 */
	SameYear,
	/** 不同年*/
	DiffYear
}
