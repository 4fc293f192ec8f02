/*
 * Maps each gateway configuration field, covering WAN, WiFi, mode, external IP and NAT settings,
 * to the short key string returned by getValue.
 */
package com.sn.vhome.gateway;

public enum GwConfigKey {
	gwWanType("Wtype"),
	gwWanUsername("Wuser"),
	gwWanPassword("Wpwd"),
	gwWanServiceNumer("WNum"),
	gwWanIPAddr("Wip"),
	gwWanMask("Wmask"),
	gwWanGateway("Wgw"),
	gwWanDns("Wdns"),
	gwWanClone("WClone"),
	gwWanCloneAddr("WAddr"),
	gwWanStatus("Wst"),
	gwExtIp("ExtIp"),
	gwMode("Mod"),
	gwWifiSSIDName("Ssid"),
	gwWifiSSIDKey("Key"),
	gwWifiStatus("Wfst"),
	gwCompulsoryNat("Nat");
	
	private final String value;
	GwConfigKey(String value){
		this.value = value;
	}
	public String getValue() {
		return value;
	}
}
