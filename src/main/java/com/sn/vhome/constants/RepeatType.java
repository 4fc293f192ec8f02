package com.sn.vhome.constants;

/**
 * 重复方式
 */
public enum RepeatType {
	/**
	 * Day codes 1–7 run from Monday to Sunday, and 0 and 8 are separate repeat modes.
	 */
	all("0"),
	/**
	 * 周一
	 */
	mon("1"),
	/**
	 * 周二
	 */
	tue("2"),
	/**
	 * 周三
	 */
	wed("3"),
	/**
	 * 周四
	 */
	thurs("4"),
	/**
	 * 周五
	 */
	fri("5"),
	/**
	 * 周六
	 */
	sat("6"),
	/**
	 * 周日
	 */
	sun("7"),
	/**
	 * 只执行一次
	 */
	once("8");

	private final String value;

	private RepeatType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
