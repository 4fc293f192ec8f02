/*
 * Builds a _swSlotT element with a Stat attribute. For example, sid "1", actor "a", name "n" and
 * stat "on" give <_swSlotT sid="1" Stat="on" actor="a" name="n"/>.
 */
package com.sn.vhome.iq.element;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 生成<code>_swSlotT</code>元素，带<code>Stat</code>属性。
 * */
public class SlotStatusElement extends AttributeElement {
	private String    stat = null;
	
	public SlotStatusElement(String sid, String actor, String name, String stat) {
		super(sid, actor, name);
		this.stat = stat;
	}

	public String getStatus() {
		return stat;
	}
	
	@Override
	protected String getElementName() {
		return "_swSlotT";
	}

	@Override
	protected String getAttributes() {
		// Returns empty text when stat is null, so only the base attributes appear in the element.
		StringBuilder buf = new StringBuilder();
        if (stat != null) {
        	buf.append(" Stat=\"").append(StringUtils.escapeForXML(stat)).append("\"");
        }
        return buf.toString();
	}
}
