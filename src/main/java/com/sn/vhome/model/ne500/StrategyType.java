package com.sn.vhome.model.ne500;

public enum StrategyType {

	Sensor("0"), //0	智能联动-传感器触发的联动
	Onclick("1"),//1	智能联动-点击执行联动
	Timing("2"),//2	智能联动-定时触发的联动
	Event("3"),//3 	智能联动-事件触发的联动
	CountDown("4"),
	Period("5"),
	;
	private final String key;
	private StrategyType(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	/**
	 * Only Onclick and Event strategies count as not editable; null returns false.
	 */
	public static boolean isEditabled(String key){
		return Sensor.getKey().equals(key) || Timing.getKey().equals(key) || CountDown.getKey().equals(key) || Period.getKey().equals(key);
	}
	public static boolean isWithDevice(String key){
		return Sensor.getKey().equals(key);
	}
	/**
	 * Returns null for an unknown or null key.
	 */
	public static StrategyType getStrategyType(String key){
		for (StrategyType type : StrategyType.values()) {
			if(type.getKey().equals(key)){
				return type;
			}
		}
		return null;
	}
}
