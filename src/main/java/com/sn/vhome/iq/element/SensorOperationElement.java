/*
 * A SensorElement that reports namespace ne:m-op and keeps a parent SensorElement; its own fields
 * start empty and are not copied from the parent.
 */
package com.sn.vhome.iq.element;

/**
 * 命名空间为<code>ne:m-op</code>的{@linkplain SensorElement}。
 * */
public class SensorOperationElement extends SensorElement {
	final SensorElement parent;

	public SensorOperationElement(SensorElement parent) {
		super();
		this.parent = parent;

	}

	/**
	 * from {@linkplain org.jivesoftware.smack.packet.PacketExtension} interface.
	 * */
	@Override
	public String getNamespace() {
		return "ne:m-op";
	}

}
