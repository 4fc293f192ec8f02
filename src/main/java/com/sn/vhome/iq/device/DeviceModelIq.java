package com.sn.vhome.iq.device;

import com.sn.vhome.model.device.StreamInfo;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <p>
 * 携带设备模型数据的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-rs</code>。
 * </p>
 * @see StreamInfo
 * */
public class DeviceModelIq implements PacketExtension {
    //device data model.
	private StreamInfo	model = null;
	
	/**
     * 设置设备模型数据。
     * */
	public void setModel(StreamInfo model) {
		// Stores the reference as given, with no copy or check; null is accepted and getModel then
		// returns null.
		this.model = model;
	}
	
	/**
     * 获取设备模型数据。
     * */
	public StreamInfo getModel() {
		return model;
	}
    
	/**
	 * from {@linkplain PacketExtension} interface.
	 * */
	@Override
	public String getElementName() {
		// SensorPairIq and SensorLabelIq use the same element name e and namespace ne:m-rs, so
		// name and namespace alone do not tell these three apart.
		return "e";
	}
	@Override
	public String getNamespace() {
		return "ne:m-rs";
	}
	@Override
	public String toXML() {
		return null;
	}
}
