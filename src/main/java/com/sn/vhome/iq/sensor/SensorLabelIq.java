/*
 * Holds a label and its detail text for an <e> packet extension in namespace ne:m-rs. Each setter
 * stores its string unchanged for the matching getter, and both fields read null until they are
 * set.
 */
package com.sn.vhome.iq.sensor;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <p>
 * 携带label及detail信息的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-rs</code>。
 * </p>
 * */
public class SensorLabelIq implements PacketExtension {
	/**
	 * The label and detail are independent: setting one leaves the other as it was, so a label can
	 * exist with a null detail.
	 */
	private String label = null;
	private String detail = null;

	/**
     * 设置label信息。
     * */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
     * 设置detail信息。
     * */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
     * 获取label信息
     * */
	public String getLabel() {
		return label;
	}

	/**
     * 获取label相关的详细信息
     * */
	public String getDetail() {
		return detail;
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
