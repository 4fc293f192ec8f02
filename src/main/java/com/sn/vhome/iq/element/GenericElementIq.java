/*
 * Holds code, text and extra strings for an <e> packet extension. Subclasses such as ModeElementIq
 * and TitledElementIq add their own fields and supply a namespace by overriding getNamespace. Each
 * setter stores its argument unchanged.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <p>
 * 携带code、text、extra信息的iq扩展基类，元素名为<code>e</code>，
 * 命名空间由子类提供。
 * </p>
 * */
public class GenericElementIq implements PacketExtension {
    private String      code = null;
    private String      text = null;
    private String      extra = null;

	/**
	 * All three fields start as null and change only through their setters.
	 */
	public GenericElementIq() {}

	/**
     * 设置代码。
     * */
	public void setCode(String code) {
		this.code = code;
	}

	/**
     * 设置运行返回的文本。
     * */
	public void setText(String text) {
		this.text = text;
	}

	/**
     * 设置extra信息。
     * */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
     * 获取代码。
     * */
	public String getCode() {
		return code;
	}

	/**
     * 获取代码内包含的text。
     * */
	public String getText() {
		return text;
	}

	/**
     * 获取extra信息。
     * */
	public String getExtra() {
		return extra;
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
		// Null in this base class; ModeElementIq returns ne:m-op and TitledElementIq returns
		// ne:m-p.
		return null;
	}
	@Override
	public String toXML() {
		return null;
	}
}
