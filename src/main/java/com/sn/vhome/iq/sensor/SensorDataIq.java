/*
 * Holds a key, title, extra text, state, enabled flag and a raw byte payload for an <e> packet
 * extension in namespace ne:m-s. The string setters store their values unchanged for the matching
 * getters, and all strings read null until they are set.
 */
package com.sn.vhome.iq.sensor;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <p>
 * 携带sid、标题、附加信息、状态、是否启用及原始数据的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-s</code>。
 * </p>
 * */
public class SensorDataIq implements PacketExtension {
	/**
	 * Stored and returned unchanged; nothing here checks its format or whether it is unique.
	 */
	private String key = null;
	private String title = null;
	private String extra = null;
	private String state = null;
	/**
	 * Starts as false, and only setEnabled changes it.
	 */
	private boolean enabled = false;

	//model data extension
	private byte[] payload = null;
	
	/**
     * 设置data数据传输的sid。
     * */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
     * 设置模块标题。
     * */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
     * 设置data数据传输的extra。
     * */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
     * 设置data数据传输结果的状态。
     * */
	public void setState(String state) {
		this.state = state;
	}

	/**
     * 设置data数据传输的enabled，默认状态是关闭的。
     * */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
     * 设置data数据。
     * */
	public void setPayload(byte[] payload) {
		// Stores the array reference itself rather than a copy, so later changes the caller makes
		// to the array are seen through this field.
		this.payload = payload;
	}
	
	/**
     * 获取data数据传输的sid。
     * */
	public String getKey() {
		return key;
	}

	/**
     * 获取data数据传输的extra。
     * */
	public String getExtra() {
		return extra;
	}

	/**
     * 获取模块标题。
     * */
	public String getTitle() {
		return title;
	}

	/**
     * 获取data数据传输结果的状态。
     * */
	public String getState() {
		return state;
	}

	/**
     * 获取data数据传输的enabled。
     * */
	public boolean isEnabled() {
		return enabled;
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
		return "ne:m-s";
	}
	@Override
	public String toXML() {
		return null;
	}

}
