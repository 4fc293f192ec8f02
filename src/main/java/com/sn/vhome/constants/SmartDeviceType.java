/*
 * Smart device categories, mapped by getValue to decimal string codes from "0" for Other to "11"
 * for Humidifier.
 */
package com.sn.vhome.constants;

public enum SmartDeviceType {
	Other("0"),
	Router("1"),
	Switch("2"),
	Lamp("3"),
	Dispenser("4"),
	Kettle("5"),
	Thermostats("6"),
	Cooker("7"),
	Soymilk("8"),
	Fans("9"),
	Heater("10"),
	Humidifier("11");
	private final String value;

	private SmartDeviceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
