/*
 * Holds sid, name, type, value and unit strings for an <e> packet extension in namespace ne:m-p.
 * Each setter stores its argument unchanged for the matching getter, and every field reads null
 * until it is set.
 */
package com.sn.vhome.iq.sensor;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 携带sid、name、type、value、unit信息的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-p</code>。
 * */
public class SensorExtraIq implements PacketExtension {
	/**
	 * The five fields are independent; no setter reads or changes any other field.
	 */
	private String sid = null;
	private String name = null;
	/**
	 * type and value are plain text; nothing here parses value according to type or checks the
	 * unit, so "21.5" is kept exactly as given.
	 */
	private String type = null;
	private String value = null;
	private String unit = null;

	/**
	 * 设置sid信息。
	 * */
	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * 设置name信息
	 * */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置type信息
	 * */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 设置value信息。
	 * */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 设置unit信息
	 * */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * 获取sid信息
	 * */
	public String getSid() {
		return sid;
	}

	/**
	 * 获取name信息
	 * */
	public String getName() {
		return name;
	}

	/**
	 * 获取type信息
	 * */
	public String getType() {
		return type;
	}

	/**
	 * 获取value信息。
	 * */
	public String getValue() {
		return value;
	}

	/**
	 * 获取unit信息。
	 * */
	public String getUnit() {
		return unit;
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
		return "ne:m-p";
	}

	@Override
	public String toXML() {
		return null;
	}
}
