/*
 * Adds a title and a summary to GenericElementIq's code, text and extra, and reports namespace
 * ne:m-p instead of the base class's null.
 */
package com.sn.vhome.iq.element;

/**
 * 带名称和摘要的{@linkplain GenericElementIq}，命名空间为<code>ne:m-p</code>。
 * */
public class TitledElementIq extends GenericElementIq {
	final GenericElementIq parent;
    /**
     * Package-private rather than private, so other classes in this package can read or assign
     * title and summary without the accessors.
     */
    String      		title = null;
    String      		summary = null;
	
	/**
	 * The parent is kept in a final field; the inherited code, text and extra start null and are
	 * not copied from the parent.
	 */
	public TitledElementIq(GenericElementIq parent) {
		super();
		this.parent		= parent;
	}

	/**
	 * from {@linkplain org.jivesoftware.smack.packet.PacketExtension} interface.
	 * */
	@Override
	public String getNamespace() {
		return "ne:m-p";
	}
	
	/**
     * 设置名称.
     * */
    public void setTitle(String title) {
    	this.title = title;
    }

	/**
     * 设置摘要.
     * */
    public void setSummary(String summary) {
    	this.summary = summary;
    }

	/**
     * 获取名称.
     * */
    public String getTitle() {
    	return title;
    }
	
	/**
     * 获取摘要.
     * */
    public String getSummary() {
    	return summary;
    }
}
