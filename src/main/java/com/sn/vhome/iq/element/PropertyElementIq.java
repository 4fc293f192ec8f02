/*
 * Holds a name, a value and a unit for an <e> packet extension in namespace ne:m-p. Each setter
 * stores its string unchanged for the matching getter, and every field reads null until it is set.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 携带名称、值和单位的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-p</code>。
 * */
public class PropertyElementIq implements PacketExtension {
    private String      name = null;
    /**
     * The value is kept as text with no number parsing or unit check, so value "23.5" with unit
     * "C" comes back exactly as given.
     */
    private String      value = null;
    private String      unit = null;
	
    /**
     * 设置名称.
     * */
    public void setName(String name) {
		this.name	= name;
	}

	/**
     * 设置值.
     * */
    public void setValue(String value) {
		this.value	= value;
	}

	/**
     * 设置单位
     * */
    public void setUnit(String unit) {
		this.unit	= unit;
	}
    
	/**
     * 获取名称.
     * */
    public String getName() {
		return name;
	}

	/**
     * 获取值
     * */
    public String getValue() {
		return value;
	}

	/**
     * 获取单位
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
