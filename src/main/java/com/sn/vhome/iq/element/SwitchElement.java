/*
 * A SensorElement with namespace ne:m-p that also stores an on/off state, converting the incoming
 * text into an OnOffState constant.
 */
package com.sn.vhome.iq.element;

import com.sn.vhome.constants.OnOffState;

/**
 * 带开关状态的{@linkplain SensorElement}，命名空间为<code>ne:m-p</code>。
 * @see OnOffState
 * */
public class SwitchElement extends SensorElement {
	private OnOffState	switchState = null;
	final SensorElement parent;
	
	public SwitchElement(SensorElement parent) {
		super();
		this.parent = parent;
	}

	/**
	 * from {@linkplain org.jivesoftware.smack.packet.PacketExtension} interface.
	 * */
	@Override
	public String getNamespace() {
		return "ne:m-p";
	}
	
	/**
     * 设置开关信息，无法识别的值置为null.
     * @param switchState
     * @see OnOffState
     */
	public void setSwitchState(String switchState) {
		// Compares with String.equals against each constant's text, so any other text, including
		// one that differs only in letter case, clears the state.
		if (OnOffState.ON.getValue().equals(switchState)) {
			this.switchState = OnOffState.ON;
		} else if(OnOffState.OFF.getValue().equals(switchState)) {
			this.switchState = OnOffState.OFF;
		} else {
			// Null stays distinct from OFF: getSwitchState returns null until a recognised value
			// is set and after any unrecognised one.
			this.switchState = null;
		}
	}
	
	/**
     * 获取开关状态.
     * @return switchState
     * @see OnOffState
     */
	public OnOffState getSwitchState() {
		return switchState;
	}
	
}
