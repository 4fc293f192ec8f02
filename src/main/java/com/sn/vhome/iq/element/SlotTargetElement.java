/*
 * Builds a _swSlotT element that carries TId and TName between sid and actor. For example, sid
 * "1", actor "a", name null, tid "7" and tname "lamp" give <_swSlotT sid="1" TId="7" TName="lamp"
 * actor="a"/>.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 生成<code>_swSlotT</code>元素，带<code>TId</code>和<code>TName</code>属性。
 * */
public class SlotTargetElement extends  AttributeElement {
	private String    tid = null;
	private String    tname = null;
	
	public SlotTargetElement(String sid, String actor, String name, String tid, String tname) {
		super(sid, actor, name);
		this.tid = tid;
		this.tname = tname;
	}
	
	public String getTid() {
		return tid;
	}
	
	public String getTname() {
		return tname;
	}
	

	@Override
	protected String getElementName() {
		return "_swSlotT";
	}
	
	@Override
	protected String getAttributes() {
        // Each attribute starts with a space and is escaped here; a null tid or tname is left out,
        // so both null gives empty text.
        StringBuilder buf = new StringBuilder();
        if (tid != null) {
        	buf.append(" TId=\"").append(StringUtils.escapeForXML(tid)).append("\"");
        }
        if (tname != null) {
        	buf.append(" TName=\"").append(StringUtils.escapeForXML(tname)).append("\"");
        }
        return buf.toString();
	}

}
