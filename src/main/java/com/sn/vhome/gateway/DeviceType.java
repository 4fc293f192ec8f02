/*
 * Gateway device categories, each mapped to a numeric string code. Codes 0 to 9 are general device
 * kinds, 100 to 137 name device makers, and 255 is other. Two further constants use 256 and 257,
 * above the other code, so code order does not follow declaration meaning. getValue returns the
 * code.
 */
package com.sn.vhome.gateway;

/**
 * 网关设备类别
 * 
 */
public enum DeviceType {
	unknown("0"), // 未知类型
	pc("1"), // 计算机
	pad("2"), // 平板电脑
	mobile("3"), // 手机
	tv("4"), // 视频服务器
	ipc("5"), // 网络摄像头
	sensor("6"), // 无线感应器
	outlet("7"), // 无线开关，插座
	notebook("8"), // 笔记本
	harddisk("9"), // 移动硬盘

	Apple("100"), iPhone("101"), iPad("102"), Android("105"), Samsung("106"), Xiaomi("107"), Htc("108"), Meizu("109"), Huawei("110"), Yulong("111"), Zte("112"), Lenovo("113"), Sony("114"), Nokia("115"), OPPO("116"), Vivo("117"), Letv("118"),

	Hisense("119"), Skyworth("120"), Changhong("121"), Tcl("122"), LG("123"), Motorola("124"), TelneVio("125"), Asus("126"), Sharp("127"), Ibm("128"), Haier("129"), Fujitsu("130"), Dell("131"), Hp("132"), Acer("133"), Benq("134"),

	Toshiba("135"), Konka("136"), Smartisan("137"),

	other("255"), // 其他

	TelneVioNi("256"),
	TelnevioNx("257");

	private String value;

	private DeviceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
