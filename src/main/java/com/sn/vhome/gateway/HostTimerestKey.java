package com.sn.vhome.gateway;

public enum HostTimerestKey {

	hostMac("Mac"),
	mode("Mod"),	// 设备分配的得到模式(0:默认值，1:IP分配)
	/**
	 * Day and Forb can hold several values, while Intv holds a single segment.
	 */
	TimerestDay("Day"),	// 限上网参数	(0-6表示周日-周六   可以多天) or 0 或者 1
	TimerestForbad("Forb"),	// 限上网参数	(0-24小时，可以多段)	or 0或者 1
	TimerestInterval("Intv");	// 限上网参数	(限上网的持续分钟数，默认值为10分钟  单段)

    private final String value;

    private HostTimerestKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
