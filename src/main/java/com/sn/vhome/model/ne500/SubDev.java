package com.sn.vhome.model.ne500;

import com.sn.vhome.R;

/**
 * Each sub-device has a group type ("1" trigger, "2" linkage, "3" both, as in SubDevType), a
 * numeric code and a home icon.
 */
public enum SubDev {

	/**
	 * The fallback returned by getSubDev; its type "0" falls outside the SubDevType values.
	 */
	UnKown("0","10000",R.drawable.device_sub_unknow_home),

	Magnetometer("1","10001",R.drawable.device_sub_magnetometer_home),
	Infrared("1","10002",R.drawable.device_sub_infrared_home),
	Smoke("1","10003",R.drawable.device_sub_smoke_home),
	Humiture("1","10004",R.drawable.device_sub_humiture_home),
	Flooding("1","10005",R.drawable.device_sub_flooding_home),
	RemoteControl("1","10006",R.drawable.device_sub_remotecontrol_home),
	GasAlarm("1","10007",R.drawable.device_sub_gasalarm_home),
	ScencePanel("1","10008",R.drawable.device_sub_scene_home),
	EmergencyBtn("1","10009",R.drawable.device_sub_emergencybtn_home),//应急按钮
	DI("1","10010",R.drawable.device_sub_di_home),
	AirQuality("1","10011",R.drawable.device_sub_airquality_home),
	/**
	 * Code 11000 breaks the 100xx sequence of the other group "1" devices.
	 */
	CommonAlarm("1","11000",R.drawable.device_sub_common_home),

	Ipc("2","20001",R.drawable.device_sub_ipc_home),
	AudibleAndVisualAlarm("2","20002",R.drawable.device_sub_audibleandvisualalarm_home),
	SmartSocket("2","20003",R.drawable.device_sub_smart_socket_home),
	Lights("2","20004",R.drawable.device_sub_lights_home),
	ColorLights("2","20005",R.drawable.device_sub_colorlights_home),
	/**
	 * Codes 20006 to 20008 are not used, so getSubDev maps them to UnKown.
	 */
	NP86A("2","20009",R.drawable.device_sub_np86a_home),
	WiredIRRepeater("2","20010",R.drawable.device_sub_irrepeater_home),//有线红外转发器
	/**
	 * Wired and wireless repeaters share one icon, and NP86A, NP86B, POE and NP86C share another,
	 * so a code cannot be found from an icon.
	 */
	WirelessIRRepeater("2","20011",R.drawable.device_sub_irrepeater_home),//无线红外转发器
	NP86B("2","20012",R.drawable.device_sub_np86a_home),//86B
	POE("2","20013",R.drawable.device_sub_np86a_home),//POE
	NP86C("2","20014",R.drawable.device_sub_np86a_home),//86C
	AirConditioner("2","20015",R.drawable.device_sub_airconditioner_home),//空调

	SwitchPanel("3","30001",R.drawable.device_sub_switchpanel_home),
	CurtainSwitch("3","30002",R.drawable.device_sub_curtains_home),//窗帘开关
	;
	private final String type;
	private final String code;
	private final int homeIcon;
	private SubDev(String type, String code, int homeIcon) {
		this.type = type;
		this.code = code;
		this.homeIcon = homeIcon;
	}
	public String getCode() {
		return code;
	}
	public int getHomeIcon() {
		return homeIcon;
	}
	public String getType() {
		return type;
	}
	/**
	 * Never returns null: unknown or null codes give UnKown.
	 */
	public static SubDev getSubDev(String code){
		for (SubDev model : SubDev.values()) {
			if(model.getCode().equals(code)){
				return model;
			}
		}
		return UnKown;
	}
}
