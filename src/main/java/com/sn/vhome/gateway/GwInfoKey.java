/*
 * Wire field names for gateway information fields, from versions and names to uptime, upgrade
 * status, traffic and capability. gwDeviceType's Dtype is the same name HostKey.hostDeviceType
 * uses.
 */
package com.sn.vhome.gateway;

public enum GwInfoKey {
	gwDid("Did"), // xmpp登陆账号
	gwHardwareVersion("Hver"),
	gwSoftwareVersion("Sver"), // MainVer.SecVer.ThirdVer.netsynver
	gwOs("Os"),
	gwManufacture("Manf"),
	// iso639-2b
	// e.g.(chinese zh-CN, English en-US)
	gwLanguage("Lang"),
	// Utf8
	gwName("Name"),

	gwType("Dt"),
	gwDeviceType("Dtype"),
	gwUptime("Upt"),
	gwHasNewVersion("Hasnv"),
	gwNewVersion("Nver"),
	gwNewdescription("Ndesc"),
	gwNewupgraderesult("Upres"),
	gwOwned("Owned"),
	gwLocation("Location"),
	gwPortal("Portal"),
	gwFlow("Flow"),
	gwMacs("Macs"),
	gwFlowDown("FlowDown"),
	gwWanIPAddr("Wip"),
	gwNow("Now"),
	gwCapability("Cap");

	private final String value;

	private GwInfoKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
