/*
 * Holds the identity and status of one sensor device (did, name, serial, label, type and online
 * flag) for an <e> packet extension whose namespace is supplied by subclasses. Strings are stored
 * exactly as given, while setSensorType maps text onto a SensorType constant.
 * SensorOperationElement, SensorStateElement and SwitchElement extend this class, and each one
 * overrides getNamespace.
 */
package com.sn.vhome.iq.element;

import com.sn.vhome.constants.SensorType;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 携带设备名称、序列号、标签、类型及在线状态的iq扩展基类，
 * 元素名为<code>e</code>，命名空间由子类提供。
 * */
public class SensorElement implements PacketExtension {
    private String      did = null;
    private String      name = null;
    private String      serial = null;
    private String      label = null;
    /**
     * Null until setSensorType runs; every branch of that method assigns a constant, so after one
     * call it is never null again.
     */
    private SensorType 	sensorType = null;
    /**
     * Starts as false, so a device reads as offline until setOnline(true) is called.
     */
    private boolean     online = false;

	/**
     * 设置设备did.
     * */
    public void setDid(String did) {
		this.did	= did;
	}

	/**
     * 设置名称.
     * */
    public void setName(String name) {
		this.name	= name;
	}

	/**
     * 设置序列号.
     * */
    public void setSerial(String serial) {
		this.serial	= serial;
	}

	/**
     * 设置标签.
     * */
    public void setLabel(String label) {
		this.label = label;
	}
   
    /**
     * 设置在线状态.
     * */
    public void setOnline(boolean online) {
		this.online	= online;
	}

	/**
     * 设置设备类型，无法识别的值按{@linkplain SensorType#unknow}处理.
     * */
    public void setSensorType(String sensorType) {
		// Matching uses String.equals against each constant's text in this order, so it is case
		// sensitive: text that differs from a value only in letter case falls through to unknow.
		if (SensorType.beamSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.beamSensor;
		} else if (SensorType.doorSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.doorSensor;
		} else if (SensorType.emergencyBtnSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.emergencyBtnSensor;
		} else if (SensorType.humitureSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.humitureSensor;
		} else if (SensorType.infraredSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.infraredSensor;
		} else if (SensorType.smogSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.smogSensor;
		} else if (SensorType.doorbellSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.doorbellSensor;
		} else if (SensorType.telecontrolSensor.getValue().equals(sensorType)) {
			this.sensorType	= SensorType.telecontrolSensor;
		} else if (SensorType.unknow.getValue().equals(sensorType)) {
			// Text equal to unknow's own value and text that matches no constant both end here, as
			// SensorType.unknow.
			this.sensorType	= SensorType.unknow;
		} else {
			this.sensorType	= SensorType.unknow;
		}
	}
   
	/**
     * 获取在线状态.
     * */
    public boolean isOnline() {
		return online;
	}

	/**
     * 获取离线状态.
     * */
    public boolean isOffline() {
		// Always the opposite of isOnline, because both read the same online field.
		return !online;
	}

	/**
     * 获取设备序列号.
     * */
    public String getSerial() {
		return serial;
	}

	/**
     * 获取操作者actor，即DeviceParser以序列号存下的a属性.
     * */
    public String getActor() {
		return serial;
	}

	/**
     * 获取设备did.
     * */
    public String getDid() {
		return did;
	}

	/**
     * 获取设备名称.
     * */
    public String getName() {
		return name;
	}

	/**
     * 获取设备标签.
     * */
    public String getLabel() {
		return label;
	}

	/**
     * 获取设备类型.
     * */
    public SensorType getSensorType() {
		return sensorType;
	}
    
	/**
	 * from {@linkplain PacketExtension} interface.
	 * */
	@Override
	public String getElementName() {
		return "e";
	}
	@Override
	public String getNamespace() {
		// Null in this base class; the subclasses return ne:m-op, ne:m-s or ne:m-p.
		return null;
	}
	@Override
	public String toXML() {
		return null;
	}
}
