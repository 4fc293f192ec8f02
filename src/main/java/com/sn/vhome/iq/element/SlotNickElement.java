/*
 * Builds a _swSlotT element that adds nick and Appl to AttributeElement's sid, actor and name. For
 * example, sid "1", actor "a", name null, nick "n" and appl "p" give <_swSlotT sid="1" nick="n"
 * Appl="p" actor="a"/>.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 生成<code>_swSlotT</code>元素，带<code>nick</code>和<code>Appl</code>属性。
 * */
public class SlotNickElement extends AttributeElement {
	private String   	nick = null;
    private String   	appl = null;
	
	public SlotNickElement(String sid, String actor, String name, String nick, String appl) {
		super(sid, actor, name);
		this.nick = nick;
		this.appl = appl;
	}

	public String getNick() {
		return nick;
	}
	
	public String getAppl() {
		return appl;
	}

	@Override
	protected String getElementName() {
		return "_swSlotT";
	}

	@Override
	protected String getAttributes() {
        // Each attribute starts with a space so it can follow sid directly. Null values are left
        // out, and both values are escaped here.
        StringBuilder buf = new StringBuilder();
        if (nick != null) {
        	buf.append(" nick=\"").append(StringUtils.escapeForXML(nick)).append("\"");
        }
        if (appl != null) {
            buf.append(" Appl=\"").append(StringUtils.escapeForXML(appl)).append("\"");
        }
        return buf.toString();
	}

}
