/*
 * Extends SensorElement with a state string and a reading string and reports namespace ne:m-s.
 * Both strings are stored as given, with no parsing.
 */
package com.sn.vhome.iq.element;

/**
 * 带设备状态和读数的{@linkplain SensorElement}，命名空间为<code>ne:m-s</code>。
 * */
public class SensorStateElement extends SensorElement {
    private String      state = null;
    private String      reading = null;
	final SensorElement parent;

	/**
	 * super() leaves every inherited field at its default, meaning null strings and online false;
	 * the parent's values are not copied in.
	 */
	public SensorStateElement(SensorElement parent) {
		super();
		this.parent	= parent;
	}
	
	/**
	 * from {@linkplain org.jivesoftware.smack.packet.PacketExtension} interface.
	 * */
	@Override
	public String getNamespace() {
		return "ne:m-s";
	}
    
	/**
     * 设置设备状态.
     * */
    public void setState(String state) {
		this.state		= state;
	}

	/**
     * 设置设备读数.
     * */
    public void setReading(String reading) {
		this.reading	= reading;
	}
    
	/**
     * 获取设备状态
     * */
    public String getState() {
		return state;
	}
    
	/**
     * 获取设备读数
     * */
    public String getReading() {
		return reading;
	}


}
