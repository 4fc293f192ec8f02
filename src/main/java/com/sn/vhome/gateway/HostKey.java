/*
 * Wire field names for per-host records. Mac matches StatusKey.hostMac, Dtype matches
 * GwInfoKey.gwDeviceType, and Dur matches DataKey.dataDuration.
 */
package com.sn.vhome.gateway;

public enum HostKey {

	hostMac("Mac"),
	hostName("Nam"),
	hostNick("Nic"),
	hostIsOnline("Onl"),
	hostMode("Mod"),
	hostIsSubscribed("Sub"),
	hostDeviceType("Dtype"),
	restrictedType("Rtype"),
	hostNotify("Nfy"),
	hostblacklist("Blk"),
	hostDuration("Dur"),	// 连续在线时长
	hostIP("Ip"),
	/**
	 * SetHostAtHomeTask sends this key with the value "1".
	 */
	hostIsAtHome("At");

    private final String value;

    private HostKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
