package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

/**
 * Keys are grouped by range: below 1000 for appliances, 1001 and up for furniture, 10001 and up
 * for sensors, 20001 and up and 30001 and up for other devices. Only the sensor and device entries
 * set isDevice to true.
 */
public enum Ne500Defines$LoadAppliance {
	Other("0", false, R.drawable.room_loadappliance_0,
			R.drawable.room_loadappliance_0, R.string.other), 
	
	Router("1", false, R.drawable.room_loadappliance_1,R.drawable.room_loadappliance_1,
			R.string.LoadAppliance_1), 
	Switches("2", false, R.drawable.room_loadappliance_2,R.drawable.room_loadappliance_2_selected,
			R.string.LoadAppliance_2), 
	DeskLamp("3", false,R.drawable.room_loadappliance_3,R.drawable.room_loadappliance_3_selected,
			R.string.LoadAppliance_3), 
	Dispenser("4", false, R.drawable.room_loadappliance_4,R.drawable.room_loadappliance_4,
			R.string.LoadAppliance_4), 
	ElectricKettle("5", false, R.drawable.room_loadappliance_5,R.drawable.room_loadappliance_5,
			R.string.LoadAppliance_5), 
	Thermostat("6", false,R.drawable.room_loadappliance_6,R.drawable.room_loadappliance_6,
			R.string.LoadAppliance_6), 
	ElectricCooker("7", false, R.drawable.room_loadappliance_7,R.drawable.room_loadappliance_7,
			R.string.LoadAppliance_7), 
	SoybeanMilkMachine("8", false,R.drawable.room_loadappliance_8,R.drawable.room_loadappliance_8,
			R.string.LoadAppliance_8), 
	Fan("9", false, R.drawable.room_loadappliance_9,R.drawable.room_loadappliance_9,
			R.string.LoadAppliance_9), 
	Heater("10", false, R.drawable.room_loadappliance_10,R.drawable.room_loadappliance_10,
			R.string.LoadAppliance_10), 
	Chandelier("11", false, R.drawable.room_loadappliance_11,R.drawable.room_loadappliance_11_selected,
			R.string.LoadAppliance_11), 
	
	Humidifier("12", false, R.drawable.room_loadappliance_12,R.drawable.room_loadappliance_12,
			R.string.LoadAppliance_12), 
	AirConditioning("13", false, R.drawable.room_loadappliance_13,R.drawable.room_loadappliance_13_selected,
			R.string.LoadAppliance_13), 
	BreadMaker("14", false, R.drawable.room_loadappliance_14,R.drawable.room_loadappliance_14,
			R.string.LoadAppliance_14),
	CoffeeMachine("15", false, R.drawable.room_loadappliance_15, R.drawable.room_loadappliance_15,
			R.string.LoadAppliance_15),
	Refrigerator("16", false, R.drawable.room_loadappliance_16, R.drawable.room_loadappliance_16,
			R.string.LoadAppliance_16),
	
	
	/**
	 * The keys 1007 and 1008 are not defined, so they fall back to Other.
	 */
	Door("1001", false, R.drawable.room_loadappliance_1001,R.drawable.room_loadappliance_1001,
			R.string.LoadAppliance_1001),
	Window("1002", false,R.drawable.room_loadappliance_1002,R.drawable.room_loadappliance_1002,
			R.string.LoadAppliance_1002),
	Cabinet("1003", false,R.drawable.room_loadappliance_1003,R.drawable.room_loadappliance_1003,
			R.string.LoadAppliance_1003),
	BedsideTable("1004", false,R.drawable.room_loadappliance_1004,R.drawable.room_loadappliance_1004,
			R.string.LoadAppliance_1004),
	Bed("1005", false, R.drawable.room_loadappliance_1005,R.drawable.room_loadappliance_1005,
			R.string.LoadAppliance_1005),
	Bathtub("1006", false, R.drawable.room_loadappliance_1006, R.drawable.room_loadappliance_1006,
			R.string.LoadAppliance_1006),
	Safa("1009", false, R.drawable.room_loadappliance_1009, R.drawable.room_loadappliance_1009,
			R.string.LoadAppliance_1009),

	
	 Magnetometer("10001", true, R.drawable.room_loadappliance_10001,R.drawable.room_loadappliance_10001,
	 R.string.LoadAppliance_10001), Infrared("10002", true, R.drawable.room_loadappliance_10002,R.drawable.room_loadappliance_10002,
	 R.string.LoadAppliance_10002), Smoke("10003", true, R.drawable.room_loadappliance_10003,R.drawable.room_loadappliance_10003,
	 R.string.LoadAppliance_10003),
	 Humiture("10004", true, R.drawable.room_loadappliance_10004,R.drawable.room_loadappliance_10004,
	 R.string.LoadAppliance_10004), Flooding("10005", true,R.drawable.room_loadappliance_10005,R.drawable.room_loadappliance_10005,
	 R.string.LoadAppliance_10005), RemoteControl("10006", true, R.drawable.room_loadappliance_10006,R.drawable.room_loadappliance_10006,
	 R.string.LoadAppliance_10006), GasAlarm("10007", true, R.drawable.room_loadappliance_10007,R.drawable.room_loadappliance_10007,
	 R.string.LoadAppliance_10007),
	 /**
	  * This entry uses a device_sub drawable instead of the room_loadappliance set.
	  */
	 ScencePanel("10008", true, R.drawable.device_sub_scene_home,R.drawable.device_sub_scene_home,
	 R.string.LoadAppliance_10008),
	 EmergencyBtn("10009", true,R.drawable.room_loadappliance_10009,R.drawable.room_loadappliance_10009,
	 R.string.LoadAppliance_10009), DI("10010", true, R.drawable.room_loadappliance_10010,R.drawable.room_loadappliance_10010,
	 R.string.LoadAppliance_10010), AirQuality("10011", true, R.drawable.room_loadappliance_10011,R.drawable.room_loadappliance_10011,
	 R.string.LoadAppliance_10011),
	 CommonAlarm("11000", true, R.drawable.room_loadappliance_11000,R.drawable.room_loadappliance_11000,
	 R.string.LoadAppliance_11000), // 通用报警
	 Ipc("20001", true,R.drawable.room_loadappliance_20001,R.drawable.room_loadappliance_20001,
	 R.string.LoadAppliance_20001), AudibleAndVisualAlarm("20002", true, R.drawable.room_loadappliance_20002, R.drawable.room_loadappliance_20002,
	 R.string.LoadAppliance_20002), SmartSocket("20003", true, R.drawable.room_loadappliance_20003,R.drawable.room_loadappliance_20003 ,
	 R.string.LoadAppliance_20003), Lights("20004", true, R.drawable.room_loadappliance_20004,R.drawable.room_loadappliance_20004,
	 R.string.LoadAppliance_20004), ColorLights("20005", true,R.drawable.room_loadappliance_20005,R.drawable.room_loadappliance_20005 ,
	 R.string.LoadAppliance_20005), NP86A("20009", true, R.drawable.room_loadappliance_20009,R.drawable.room_loadappliance_20009,
	 R.string.LoadAppliance_20009),
	 WiredIRRepeater("20010", true, R.drawable.room_loadappliance_20010,R.drawable.room_loadappliance_20010,
	 R.string.LoadAppliance_20010),
	 WirelessIRRepeater("20011", true, R.drawable.room_loadappliance_20011,R.drawable.room_loadappliance_20011,
	 R.string.LoadAppliance_20011), 
	// 设备类型 NP86B
	 NP86B("20012", true, R.drawable.room_loadappliance_20009,R.drawable.room_loadappliance_20009, R.string.LoadAppliance_20012),
	// 设备类型 NP86C
	 NP86C("20014", true, R.drawable.room_loadappliance_20015,R.drawable.room_loadappliance_20015,
	 R.string.LoadAppliance_20015),
	 AirConditioner("20015", true, R.drawable.device_sub_airconditioner_home,R.drawable.device_sub_airconditioner_home,
	 R.string.LoadAppliance_20015),
	 SwitchPanel("30001", true, R.drawable.room_loadappliance_30001,R.drawable.room_loadappliance_30001,
	 R.string.LoadAppliance_30001),
	 CurtainSwitch("30002", true, R.drawable.device_sub_curtains_home,R.drawable.device_sub_curtains_home,
	 R.string.LoadAppliance_30002)

	 ;

	private final String key;
	private final boolean isDevice;
	private final int res;
	private final int resName;
	private final int selectedRes;

	/**
	 * The argument order is res, selectedRes and then resName, which is not the same as the field
	 * order.
	 */
	private Ne500Defines$LoadAppliance(String key, boolean isDevice, int res, int selectedRes, int resName) {
		this.key = key;
		this.isDevice = isDevice;
		this.res = res;
		this.selectedRes = selectedRes;
		this.resName = resName;
	}

	/**
	 * Returns Other for a null key or an unknown key, so the result is never null. The lookup is a
	 * linear scan over values() in declaration order.
	 */
	public static Ne500Defines$LoadAppliance getLoadAppliance(String key) {
		if (key != null) {
			Ne500Defines$LoadAppliance[] arr = values();
			for (Ne500Defines$LoadAppliance item : arr) {
				if (item.getKey().equals(key)) {
					return item;
				}
			}
		}
		// Other, with key "0", is also the answer when no entry matches.
		return Other;
	}

	public String getKey() {
		return key;
	}

	public int getRes() {
		return res;
	}

	public int getResName() {
		return resName;
	}
	
	public int getSelectedRes() {
		return selectedRes;
	}

	/**
	 * True for sensor and device entries; false for appliances and furniture.
	 */
	public boolean isDevice() {
		return isDevice;
	}

}
