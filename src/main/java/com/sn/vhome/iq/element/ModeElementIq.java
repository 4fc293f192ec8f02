/*
 * Adds a mode string to GenericElementIq's code, text and extra, and reports namespace ne:m-op
 * instead of the base class's null.
 */
package com.sn.vhome.iq.element;

/**
 * 带模式信息的{@linkplain GenericElementIq}，命名空间为<code>ne:m-op</code>。
 * */
public class ModeElementIq extends GenericElementIq {
	final GenericElementIq parent;
	private String      mode = null;
	
	/**
	 * The parent is kept in a final field; this object's own code, text and extra start null and
	 * are not copied from the parent.
	 */
	public ModeElementIq(GenericElementIq parent) {
		super();
		this.parent		= parent;
	}

	/**
	 * from {@linkplain org.jivesoftware.smack.packet.PacketExtension} interface.
	 * */
	@Override
	public String getNamespace() {
		return "ne:m-op";
	}
	
	/**
     * 设置模式.
     * */
    public void setMode(String mode) {
    	this.mode = mode;
    }

	/**
     * 获取模式.
     * */
    public String getMode() {
    	return mode;
    }
}
