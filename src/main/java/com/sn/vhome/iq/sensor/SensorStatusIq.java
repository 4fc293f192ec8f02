package com.sn.vhome.iq.sensor;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <p>
 * 携带address、zone、state、location信息的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-p</code>。
 * </p>
 * */
public class SensorStatusIq implements PacketExtension {
	/**
	 * All four fields start as null; each is set only by its own setter.
	 */
	private String address = null;
	private String zone = null;
	private String state = null;
	private String location = null;

	/**
     * 设置status地址信息。
     * @param address
     */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
     * 设置zone区域信息。
     * @param zone
     */
	public void setZone(String zone) {
		this.zone = zone;
	}

	/**
     * 设置状态值。
     * @param state
     */
	public void setState(String state) {
		this.state = state;
	}

	/**
     * 获取状态的address。
     * @return address
     */
	public String getAddress() {
		return address;
	}

	/**
     * 设置模块的location信息
     * @param location
     */
	public void setLocation(String location) {
		// Location is set apart from address and zone; none of the setters depend on one another.
		this.location = location;
	}

	/**
     * 获取模块所在的zone信息。
     * @return zone
     */
	public String getZone() {
		return zone;
	}

	/**
     * 获取模块状态信息。
     * @return state
     */
	public String getState() {
		return state;
	}

	/**
     * 获取模块的location信息
     * @return location
     */
	public String getLocation() {
		return location;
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
		// Shares e in ne:m-p with several other extensions, among them ElementWrapperIq and
		// PropertyElementIq.
		return "ne:m-p";
	}

	@Override
	public String toXML() {
		return null;
	}
}
