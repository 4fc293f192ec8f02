/*
 * Plain holder for device attributes that SsdpParser fills from the MODEL header of a response.
 */
package com.sn.vhome.ssdp;

public class DeviceInfo {
	public String deviceName;
	/**
	 * Stays 1 when the MODEL header has no dt pair that parses.
	 */
	public int deviceType = 1;
	public String hardwareVersion;
	public String softwareVersion;
	public boolean owned;
	public String networkId;
	public int deviceNumber;
	public boolean ready = false;
	public String deviceId;
	public String value;
	public String wireType;
	public String pairingCode;
}
