/*
 * Immutable holder of the gateway, device, channel, version and URL of one offered upgrade. It is
 * filled once by the constructor, and its fields are only read after that.
 */
package com.sn.vhome.model.chat;

/**
 * An upgrade offered for a device, kept until it is started.
 */
class UpgradeInfo {
	final String gatewayId;
	final String deviceId;
	final String channel;
	final String version;
	final String url;

	UpgradeInfo(String gatewayId, String deviceId, String channel, String version, String url) {
		this.gatewayId = gatewayId;
		this.deviceId = deviceId;
		this.channel = channel;
		this.version = version;
		this.url = url;
	}
}
