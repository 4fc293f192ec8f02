/*
 * Holds one key and value pair of strings for an <e> packet extension in namespace ne:m-rs. Each
 * setter stores its string unchanged for the matching getter, and both read null until they are
 * set.
 */
package com.sn.vhome.iq.sensor;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <p>
 * 携带key/value信息的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-rs</code>。
 * </p>
 * */
public class SensorPairIq implements PacketExtension {
	/**
	 * One instance holds one pair only; setting a key again replaces the earlier one, and the
	 * value is left as it was.
	 */
	private String key = null;
	private String value = null;
	
	/**
     * 设置pair的key信息。
     * */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
     * 设置pair的value信息。
     * */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
     * 获取pair的key信息。
     * */
	public String getKey() {
		return key;
	}
	
	/**
     * 获取pair的value信息。
     * */	
	public String getValue() {
		return value;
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
		return "ne:m-rs";
	}
	@Override
	public String toXML() {
		return null;
	}

}
