/*
 * Holds actor, sid, a status string and an OperationType for an <e> packet extension in namespace
 * ne:m-op. Each setter stores one value for its matching getter, and every field reads null until
 * it is set.
 */
package com.sn.vhome.iq.element;

import com.sn.vhome.xml.OperationType;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 携带actor、sid、status及{@linkplain OperationType}信息的iq扩展封装类。
 * 元素名为<code>e</code>，命名空间为<code>ne:m-op</code>。
 * @see OperationType
 * */
public class ElementInfoIq implements PacketExtension {
    private String      actor = null;
    private String      sid = null;
    private String 		status = null;
    /**
     * Kept as an OperationType constant rather than raw text, so any conversion from text happens
     * before setInfo is called.
     */
    private OperationType 	info = null;

	/**
	 * Needs no arguments; actor, sid, status and info all stay null until their setters run.
	 */
	public ElementInfoIq() {
		//empty.
	}
	
	/**
     * 设置actor信息。
     * */
	public void setActor(String actor) {
		this.actor	= actor;
	}
	
	/**
     * 设置info信息.
     * @see OperationType
     */
	public void setInfo(OperationType info) {
		this.info	= info;
	}
	
	/**
     * 设置名称name信息
     * */
	public void setName(String status) {
		// The value given here goes into the status field, and getName returns that same field.
		this.status	= status;
	}
    
	/**
     * 设置sid信息
     * */
	public void setSid(String sid) {
		this.sid	= sid;
	}
	
	/**
     * 获取actor信息.
     * */
	public String getActor() {
		return actor;
	}
	
	/**
     * 获取名称name信息
     * */
	public String getName() {
		return status;
	}
	
	/**
     * 获取info信息.
     * @see OperationType
     */
	public OperationType getInfo() {
		return info;
	}
	
	/**
     * 获取sid信息.
     * */
	public String getSid() {
		return sid;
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
		return "ne:m-op";
	}
	@Override
	public String toXML() {
		return null;
	}
	
}
