/*
 * Holds one linkage action parsed from a sensor alarm: a view or ring type with its value, plus
 * the device id and channel used to find the target camera.
 */
package com.sn.vhome.model.linkage;

import com.sn.vhome.constants.VisitorAction;

public class LinkageEntry {
	
	final SensorMessageHandler owner;
	public LinkageEntry(SensorMessageHandler sensorMessageHandler) {
		owner = sensorMessageHandler;
	}

	/**
	 * Package-private, so the handler reads it directly.
	 */
	VisitorAction type;
	private String value;
	private String deviceId;
	private String channel;
	
	public String getDeviceId()
	{
		return deviceId;
	}
	
	public void setType(VisitorAction type)
	{
		this.type = type;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}

	public String getChannel() {
		return channel;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}
	
	public void setChannel(String channel)
	{
		this.channel = channel;
	}
}
